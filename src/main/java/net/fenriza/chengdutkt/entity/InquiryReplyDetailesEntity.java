/*
 * Holds one conversation page: the replies and the doctor answering them, whose type comes from
 * InquiryDetailsEntity. InquiryReplyEntity reuses the nested reply type for a single sent message,
 * so a field changed here changes both replies.
 */
package net.fenriza.chengdutkt.entity;

import java.util.List;

/**
 * One page of an inquiry's conversation, oldest first, and the doctor who answers it.
 */
public class InquiryReplyDetailesEntity {

    private List<InquiryReplyDetailesItem> items;
    private InquiryDetailsEntity.DoctorItem doctor;

    public List<InquiryReplyDetailesItem> getItems() {
        return items;
    }

    public InquiryDetailsEntity.DoctorItem getDoctor() {
        return doctor;
    }

    /**
     * One reply. Text, images (comma separated) and voice file are "" when absent.
     */
    public static class InquiryReplyDetailesItem {
        private long consultReplyId;
        private String content;
        private String images;
        private String voiceFile;
        /**
         * replyTime is kept as the text received, and nothing here parses it, so the order of
         * replies comes from the list and not from this string.
         */
        private String replyTime;
        /**
         * 0 patient, 1 doctor, 99 system notice.
         */
        private int userType;
        private int firstConsult;
        /**
         * extBizType, extBizId and extBizDesc belong together, and the class does not check that
         * they agree with one another.
         */
        private int extBizType;
        private String extBizId;
        private String extBizDesc;

        public long getConsultReplyId() {
            return consultReplyId;
        }

        public String getContent() {
            return content;
        }

        public String getImages() {
            return images;
        }

        public String getVoiceFile() {
            return voiceFile;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public int getUserType() {
            return userType;
        }

        public int getFirstConsult() {
            return firstConsult;
        }

        public int getExtBizType() {
            return extBizType;
        }

        public String getExtBizId() {
            return extBizId;
        }

        public String getExtBizDesc() {
            return extBizDesc;
        }
    }
}
