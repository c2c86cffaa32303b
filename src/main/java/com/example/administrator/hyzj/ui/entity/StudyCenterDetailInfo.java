/*
 * Holds a study-center detail response that @HttpResponse sends through JsonResponsParser. Besides
 * status, mes and totalPage, it holds a data list of DataBean. Each DataBean has an activation
 * code, an apply flag, welcome text, a price string and three course lists. All three lists use
 * SelectiveZListBean, so required, selective and the third group share one item shape. That shape
 * holds counts, price, flags and course details, plus an isCheck flag for selection state.
 */
package com.example.administrator.hyzj.ui.entity;

import com.example.administrator.hyzj.http.JsonResponsParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponsParser.class)
public class StudyCenterDetailInfo {

    private String status;
    private String mes;
    /**
     * An int, unlike status and mes, which are kept as strings.
     */
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }


    /**
     * getData and setData pass this list itself with no copy, so edits through either one reach
     * this object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One detail entry. Its three course lists are read separately through getRequiredList,
     * getSelectiveList and getSelectiveZList.
     */
    public static class DataBean {
        private String TrainClassActivecode;

        public String getTrainClassActivecode() {
            return TrainClassActivecode;
        }

        public void setTrainClassActivecode(String trainClassActivecode) {
            TrainClassActivecode = trainClassActivecode;
        }

        private String isapply;
        private String welcome;
        /**
         * tprice is kept as a String, while each item's price is an int.
         */
        private String tprice;
        /**
         * The three lists share one element type, so the same item-handling code can serve any of
         * them.
         */
        private List<SelectiveZListBean> requiredList;
        private List<SelectiveZListBean> selectiveList;
        private List<SelectiveZListBean> selectiveZList;

        public String getWelcome() {
            return welcome;
        }

        public void setWelcome(String welcome) {
            this.welcome = welcome;
        }

        public String getTprice() {
            return tprice;
        }

        public void setTprice(String tprice) {
            this.tprice = tprice;
        }

        public String getIsapply() {
            return isapply;
        }

        public void setIsapply(String isapply) {
            this.isapply = isapply;
        }

        public List<SelectiveZListBean> getRequiredList() {
            return requiredList;
        }

        public void setRequiredList(List<SelectiveZListBean> requiredList) {
            this.requiredList = requiredList;
        }

        public List<SelectiveZListBean> getSelectiveList() {
            return selectiveList;
        }

        public void setSelectiveList(List<SelectiveZListBean> selectiveList) {
            this.selectiveList = selectiveList;
        }

        public List<SelectiveZListBean> getSelectiveZList() {
            return selectiveZList;
        }

        public void setSelectiveZList(List<SelectiveZListBean> selectiveZList) {
            this.selectiveZList = selectiveZList;
        }

        public static class SelectiveZListBean {
            /**
             * required (约束、要求等)
             *
             * selective(选修)
             */


            private int Zselclasscount;

            /**
             * Zselclasscount and Xselclasscount are separate int counts, each with its own getter
             * and setter, and both are 0 until set.
             */
            public int getZselclasscount() {
                return Zselclasscount;
            }

            public void setZselclasscount(int zselclasscount) {
                Zselclasscount = zselclasscount;
            }

            private int Xselclasscount;

            public int getXselclasscount() {
                return Xselclasscount;
            }

            public void setXselclasscount(int xselclasscount) {
                Xselclasscount = xselclasscount;
            }

            /**
             * Starts false for each new item; setCheck changes it.
             */
            private boolean isCheck;

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            /**
             * selective is kept as an int, while required below is a String, so the two are not
             * compared the same way.
             */
            private int selective;

            public int getSelective() {
                return selective;
            }

            public void setSelective(int selective) {
                this.selective = selective;
            }

            private String required;

            public String getRequired() {
                return required;
            }

            public void setRequired(String required) {
                this.required = required;
            }

            /**
             * A whole-number int, unlike the parent's tprice string.
             */
            private int price;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            private int profession;

            public int getProfession() {
                return profession;
            }

            public void setProfession(int profession) {
                this.profession = profession;
            }

            /**
             * isselect is an int flag kept apart from the boolean isCheck above; setIsselect and
             * setCheck each change only their own field.
             */
            private int isselect;

            public int getIsselect() {
                return isselect;
            }

            public void setIsselect(int isselect) {
                this.isselect = isselect;
            }

            /**
             * These fields are Strings, except classcount, which is an int.
             */
            private String cid;
            private String name;
            private String pic;
            private String appcpic;
            private String type;
            private int classcount;
            private String ismark;
            private String markscore;
            private String progress;
            private String id;

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getAppcpic() {
                return appcpic;
            }

            public void setAppcpic(String appcpic) {
                this.appcpic = appcpic;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getClasscount() {
                return classcount;
            }

            public void setClasscount(int classcount) {
                this.classcount = classcount;
            }

            public String getIsmark() {
                return ismark;
            }

            public void setIsmark(String ismark) {
                this.ismark = ismark;
            }


            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
