/*
 * Holds a status, a message and a list of DataBean, each wrapping a comment list in which every
 * comment carries its own reply list. A comment's name, ctime and content can be overwritten after
 * parsing. Replies are read-only and name their author through replyer instead of name.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 帖子详情：评论和回复
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ForumDetailInfo {
    private String status;
    private String mes;
    /**
     * data is a list, but each element only wraps commentList, so comments are reached as
     * getData().get(i).getCommentList().
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<CommentListBean> commentList;

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public static class CommentListBean {
            private String name;
            private String headpic;
            private String ctime;
            private String content;
            /**
             * replyList is null unless filled, so reading it on an unfilled comment returns null,
             * not an empty list.
             */
            private List<ReplyListBean> replyList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHeadpic() {
                return headpic;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            /**
             * Replies have no setters, so unlike comments, their text and time cannot be changed
             * on the entry.
             */
            public static class ReplyListBean {
                private String replyer;
                private String headpic;
                private String ctime;
                private String content;

                public String getReplyer() {
                    return replyer;
                }

                public String getHeadpic() {
                    return headpic;
                }

                public String getCtime() {
                    return ctime;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
