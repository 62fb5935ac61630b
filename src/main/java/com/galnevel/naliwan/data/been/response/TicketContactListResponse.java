/*
 * Holds one page of ticket contacts: four paging values kept as strings and a list of static
 * TicketContactModel entries, each with identity, document, personal and status fields plus a
 * boolean isSelect. Nothing here parses or checks the paging values or ties them to the size of
 * the list. A caller converts them before any arithmetic and must handle null when a value was
 * never set.
 */
package com.galnevel.naliwan.data.been.response;

import java.io.Serializable;
import java.util.List;

public class TicketContactListResponse {

    /**
     * The paging values are text, so page arithmetic needs parsing first: for example, pageIndex
     * "2" and pageCount "5" must become 2 and 5 before the caller can find that three pages follow
     * the current one.
     */
    private String pageIndex;//当前页
    private String pageSize;//显示条数
    private String pageCount;//页总数
    private String rowCount;//总条数
    /**
     * The list reference is stored and returned as given, so it is null until setList runs, and
     * edits made through getList change this response.
     */
    private List<TicketContactModel> list;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getRowCount() {
        return rowCount;
    }

    public void setRowCount(String rowCount) {
        this.rowCount = rowCount;
    }

    public List<TicketContactModel> getList() {
        return list;
    }

    public void setList(List<TicketContactModel> list) {
        this.list = list;
    }

    /**
     * A static nested class, so each contact holds no reference to the enclosing list response.
     */
    public static class TicketContactModel implements Serializable {
        /**
         * TicketContactModel declares no serialVersionUID, so Java derives one from its structure,
         * and adding or renaming a field changes it. The outer response is not Serializable, but
         * this nested model is, so a single contact can be serialized on its own.
         */
        private String ctId;//联系人编号
        private String ctUserId;//所属用户ID
        private String ctBuyType;
        private String ctName;//联系人姓名
        /**
         * Document type and document number are separate strings with no check that they agree, so
         * keeping them consistent is up to the caller.
         */
        private String ctIDType;//证件类型
        private String ctIDCard;//证件号码
        private String ctSex;//性别
        private String ctBirthDay;//出生日期
        private String ctStatus;//状态
        private String ctMobile;//联系人手机号码
        private String cCreateDate;//联系人创建日期
        private String ctRemark;//备注
        /**
         * isSelect starts false on every new instance and changes only through setSelect; its
         * accessors are named isSelect and setSelect, not getIsSelect.
         */
        private boolean isSelect = false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getCtId() {
            return ctId;
        }

        public void setCtId(String ctId) {
            this.ctId = ctId;
        }

        public String getCtUserId() {
            return ctUserId;
        }

        public void setCtUserId(String ctUserId) {
            this.ctUserId = ctUserId;
        }

        public String getCtBuyType() {
            return ctBuyType;
        }

        public void setCtBuyType(String ctBuyType) {
            this.ctBuyType = ctBuyType;
        }

        public String getCtName() {
            return ctName;
        }

        public void setCtName(String ctName) {
            this.ctName = ctName;
        }

        public String getCtIDType() {
            return ctIDType;
        }

        public void setCtIDType(String ctIDType) {
            this.ctIDType = ctIDType;
        }

        public String getCtIDCard() {
            return ctIDCard;
        }

        public void setCtIDCard(String ctIDCard) {
            this.ctIDCard = ctIDCard;
        }

        public String getCtSex() {
            return ctSex;
        }

        public void setCtSex(String ctSex) {
            this.ctSex = ctSex;
        }

        public String getCtBirthDay() {
            return ctBirthDay;
        }

        public void setCtBirthDay(String ctBirthDay) {
            this.ctBirthDay = ctBirthDay;
        }

        public String getCtStatus() {
            return ctStatus;
        }

        public void setCtStatus(String ctStatus) {
            this.ctStatus = ctStatus;
        }

        public String getCtMobile() {
            return ctMobile;
        }

        public void setCtMobile(String ctMobile) {
            this.ctMobile = ctMobile;
        }

        /**
         * The accessors keep the lowercase c after get and set, as getcCreateDate and
         * setcCreateDate, because the field name itself begins with a lowercase c.
         */
        public String getcCreateDate() {
            return cCreateDate;
        }

        public void setcCreateDate(String cCreateDate) {
            this.cCreateDate = cCreateDate;
        }

        public String getCtRemark() {
            return ctRemark;
        }

        public void setCtRemark(String ctRemark) {
            this.ctRemark = ctRemark;
        }
    }


}
