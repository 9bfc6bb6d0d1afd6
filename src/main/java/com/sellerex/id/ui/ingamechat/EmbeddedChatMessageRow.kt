/*
 * A chat list row for the embedded dialog, built like ChatMessageRow and using the same layout.
 * Its getters expose the sender's name and images and the message text.
 */
package com.sellerex.id.ui.ingamechat

import com.sellerex.id.R
import com.sellerex.id.model.IdChatMember
import com.sellerex.id.model.IdChatMessage
import com.sellerex.id.util.Row

data class EmbeddedChatMessageRow(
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
        // Each check requires another EmbeddedChatMessageRow, so a ChatMessageRow with the same
        // message id never counts as the same item or the same content.
        if (other !is EmbeddedChatMessageRow) return false
        return sender == other.sender && avatarImage == other.avatarImage && imageURL == other.imageURL && message == other.message
    }

    override fun isTheSame(other: Row): Boolean {
        return other is EmbeddedChatMessageRow && other.messageId == messageId
    }
}
