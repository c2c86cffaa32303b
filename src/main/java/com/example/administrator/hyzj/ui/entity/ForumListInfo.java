/*
 * Holds one page of forum posts with the current and total page numbers. Each post carries its
 * text, author, counts and a list of picture entries.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 论坛帖子列表
 */
@HttpResponse(parser = JsonResponsParser.class)
public class ForumListInfo {
    private String status;
    private String mes;
    private int currentPage;
    private int totalPage;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMes() {
        return mes;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A post is Serializable so it can be written out whole. This works only because the
     * PicListBean entries in picList are Serializable too; a non-serializable element there would
     * make serialization throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String content;
        private String username;
        private String headpic;
        private String ctime;
        /**
         * pageview and commentcount are strings, so counting or sorting by them needs a parse.
         */
        private String pageview;
        private String commentcount;
        private List<PicListBean> picList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getCtime() {
            return ctime;
        }

        public String getPageview() {
            return pageview;
        }

        public String getCommentcount() {
            return commentcount;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        /**
         * Each picture entry holds one pic string and nothing else.
         */
        public static class PicListBean implements Serializable {
            private String pic;

            public String getPic() {
                return pic;
            }
        }
    }
}
