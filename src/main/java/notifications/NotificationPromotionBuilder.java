/*
 * Raw-typed protobuf builder for NotificationPromotion, seeded with that message's default
 * instance.
 */
package notifications;

import com.google.protobuf.GeneratedMessageLite;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion;

public final class NotificationPromotionBuilder extends GeneratedMessageLite.Builder {
    public NotificationPromotionBuilder() {
        super(NotificationPromotion.DEFAULT_INSTANCE);
    }
}
