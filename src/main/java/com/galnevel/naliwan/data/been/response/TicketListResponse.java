/*
 * Holds a flight search result: a top-level list of cabin entries and a list of flight entries.
 * Each flight can carry one cabin and its own list of cabins, all of the same TicketListCabinModel
 * type. Both nested types are static and Serializable with a fixed version number, while the outer
 * response is not Serializable. All values are strings stored and returned as given, and no method
 * parses, checks or links them, so a cabin in one list is not tied to any entry of another.
 */
package com.galnevel.naliwan.data.been.response;

import com.galnevel.naliwan.utils.ParamAlias;

import java.io.Serializable;
import java.util.List;

public class TicketListResponse {

    /**
     * Both list references are stored and returned as given; each is null until its setter runs,
     * and edits made through a getter change this response.
     */
    private List<TicketListCabinModel> cabinMapList;
    private List<TicketListModel> list;

    public List<TicketListCabinModel> getCabinMapList() {
        return cabinMapList;
    }

    public void setCabinMapList(List<TicketListCabinModel> cabinMapList) {
        this.cabinMapList = cabinMapList;
    }

    public List<TicketListModel> getList() {
        return list;
    }

    public void setList(List<TicketListModel> list) {
        this.list = list;
    }

    /**
     * A static nested class, so each cabin holds no reference to an enclosing
     * TicketListResponse.
     */
    public static class TicketListCabinModel implements Serializable {

        /**
         * The fixed serialVersionUID of 1L keeps the serialized version the same when fields are
         * added, so older stored copies still read back, with the new fields left null.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Several fields have one- or two-letter names; each is a plain string with a matching
         * accessor pair named after the field and no further logic.
         */
        private String c;
        private String n;
        private String d;
        private String p;
        private String k;
        /**
         * The ParamAlias annotation repeats the field name exactly, iD here, and the same holds
         * for xF, rT, rM and rID; the other fields in this class carry no annotation.
         */
        @ParamAlias("iD")
        private String iD;
        private String t;//舱位类型名称
        private String l;//舱位
        @ParamAlias("xF")
        private String xF;//销售折扣
        private String pl;//剩余
        @ParamAlias("rT")
        private String rT;//变更类型名称
        /**
         * The discount and change amount fields are strings, not numbers, so a caller parses them
         * before any arithmetic and treats null as never set.
         */
        @ParamAlias("rM")
        private String rM;//变更实收
        @ParamAlias("rID")
        private String rID;
        private String officeNum;//Office号
        private String change;//变更
        /**
         * Its accessors capitalize only the first letter and keep the underscore, as getR_eturn
         * and setR_eturn.
         */
        private String r_eturn;//签转


        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        /**
         * These accessors keep the field's lowercase first letter after get and set, as getiD and
         * setiD, in the same way as getxF, getrT, getrM and getrID.
         */
        public String getiD() {
            return iD;
        }

        public void setiD(String iD) {
            this.iD = iD;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getL() {
            return l;
        }

        public void setL(String l) {
            this.l = l;
        }

        public String getxF() {
            return xF;
        }

        public void setxF(String xF) {
            this.xF = xF;
        }

        public String getPl() {
            return pl;
        }

        public void setPl(String pl) {
            this.pl = pl;
        }

        public String getrT() {
            return rT;
        }

        public void setrT(String rT) {
            this.rT = rT;
        }

        public String getrM() {
            return rM;
        }

        public void setrM(String rM) {
            this.rM = rM;
        }

        public String getrID() {
            return rID;
        }

        public void setrID(String rID) {
            this.rID = rID;
        }

        public String getOfficeNum() {
            return officeNum;
        }

        public void setOfficeNum(String officeNum) {
            this.officeNum = officeNum;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getR_eturn() {
            return r_eturn;
        }

        public void setR_eturn(String r_eturn) {
            this.r_eturn = r_eturn;
        }
    }

    /**
     * Another static nested class, free of any enclosing response in the same way as the cabin
     * model.
     */
    public static class TicketListModel implements Serializable {

        /**
         * The same fixed version rule as in the cabin class applies. Serializing a flight entry
         * with Java serialization also writes its cabin and each element of cabinList, provided
         * the list implementation is itself serializable.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Dates and times are plain text, so string order is not time order unless every value has
         * one fixed-width format: for example, "9:05" sorts after "10:00".
         */
        private String sdate;// 日期
        private String scity;// 起飞城市
        private String ecity;
        private String flightNo;
        private String airLine;
        private String flightType;
        private String stime;
        private String etime;
        private String stop;
        private String airTerminal;
        /**
         * airTax, tax and fees are separate strings and no method adds them, so a caller that
         * needs a total parses each one first.
         */
        private String airTax;
        private String tax;
        private String epiao;
        private String fees;
        /**
         * cabin holds one TicketListCabinModel and cabinList holds many; setting one does not
         * update the other, so the single cabin need not be an element of the list.
         */
        private TicketListCabinModel cabin;
        private List<TicketListCabinModel> cabinList;

        public TicketListCabinModel getCabin() {
            return cabin;
        }

        public void setCabin(TicketListCabinModel cabin) {
            this.cabin = cabin;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getScity() {
            return scity;
        }

        public void setScity(String scity) {
            this.scity = scity;
        }

        public String getEcity() {
            return ecity;
        }

        public void setEcity(String ecity) {
            this.ecity = ecity;
        }

        public String getFlightNo() {
            return flightNo;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public String getAirLine() {
            return airLine;
        }

        public void setAirLine(String airLine) {
            this.airLine = airLine;
        }

        public String getFlightType() {
            return flightType;
        }

        public void setFlightType(String flightType) {
            this.flightType = flightType;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getStop() {
            return stop;
        }

        public void setStop(String stop) {
            this.stop = stop;
        }

        public String getEpiao() {
            return epiao;
        }

        public void setEpiao(String epiao) {
            this.epiao = epiao;
        }

        public String getTax() {
            return tax;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }

        public String getAirTerminal() {
            return airTerminal;
        }

        public void setAirTerminal(String airTerminal) {
            this.airTerminal = airTerminal;
        }

        public String getAirTax() {
            return airTax;
        }

        public void setAirTax(String airTax) {
            this.airTax = airTax;
        }

        public String getFees() {
            return fees;
        }

        public void setFees(String fees) {
            this.fees = fees;
        }

        public List<TicketListCabinModel> getCabinList() {
            return cabinList;
        }

        public void setCabinList(List<TicketListCabinModel> cabinList) {
            this.cabinList = cabinList;
        }
    }
}
