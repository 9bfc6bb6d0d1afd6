/*
 * A chat list row that pairs one message with its sender and exposes the sender's name and images
 * and the message text for binding. A diff treats two rows as the same item by message id and as
 * unchanged by the four shown fields.
 */
package com.sellerex.id.ui.ingamechat

import com.sellerex.id.R
import com.sellerex.id.model.IdChatMember
import com.sellerex.id.model.IdChatMessage
import com.sellerex.id.util.Row

data class ChatMessageRow(
    val chatMessage: IdChatMessage,
    val chatSender: IdChatMember
) : Row {
    override val layoutResId = R.layout.fragment_chat_messages_chat_message
    val tag get() = chatMessage.messageId

    val sender
        get() = chatSender.name

    val avatarImage
        get() = chatSender.avatarImage

    val imageURL
        get() = chatSender.imageURL

    val message
        get() = chatMessage.message

    val messageId
        get() = chatMessage.messageId

    override fun areContentsTheSame(other: Row): Boolean {
        if (other !is ChatMessageRow) return false
        // messageId is left out here, so a row keeps its place and is only redrawn when its sender
        // name, images or text change.
        return sender == other.sender && avatarImage == other.avatarImage && imageURL == other.imageURL && message == other.message
    }

    override fun isTheSame(other: Row): Boolean {
        return other is ChatMessageRow && other.messageId == messageId
    }
}
