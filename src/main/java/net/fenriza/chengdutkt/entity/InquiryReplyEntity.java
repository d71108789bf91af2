package net.fenriza.chengdutkt.entity;

/**
 * Reply to a sent message: the stored reply, in the same form as a conversation item.
 */
public class InquiryReplyEntity {

    private InquiryReplyDetailesEntity.InquiryReplyDetailesItem item;

    public InquiryReplyDetailesEntity.InquiryReplyDetailesItem getItem() {
        return item;
    }
}
