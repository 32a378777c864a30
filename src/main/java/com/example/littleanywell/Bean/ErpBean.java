/*
 * Holds one ERP_BEAN row as seven string fields with plain getters and setters, filled either one
 * by one or all at once through the seven-argument constructor, whose parameter order is the
 * column order ErpBeanDao reads. The static getErpList reads every stored row through the
 * application-wide session.
 */
package com.example.littleanywell.Bean;

import com.example.littleanywell.AnywellApplication;

import java.util.List;

public class ErpBean {
    private String GH; // 用户账号
    private String MM; // 用户密码
    private String USERID; // 返回USERID
    private String WTWZ; // 外网地址
    private String DXWZ;
    private String DSWZ;
    private String FGSID; // 分公司ID
    public ErpBean(String GH, String MM, String USERID, String WTWZ, String DXWZ,
            String DSWZ, String FGSID) {
        this.GH = GH;
        this.MM = MM;
        this.USERID = USERID;
        this.WTWZ = WTWZ;
        this.DXWZ = DXWZ;
        this.DSWZ = DSWZ;
        this.FGSID = FGSID;
    }
    
    
    /**
     * Leaves all seven fields null until the setters fill them in.
     */
    public ErpBean() {
        
    }
    public String getGH() {
        return this.GH;
    }
    public void setGH(String GH) {
        this.GH = GH;
    }
    public String getMM() {
        return this.MM;
    }
    public void setMM(String MM) {
        this.MM = MM;
    }
    public String getUSERID() {
        return this.USERID;
    }
    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
    public String getWTWZ() {
        return this.WTWZ;
    }
    public void setWTWZ(String WTWZ) {
        this.WTWZ = WTWZ;
    }
    public String getDXWZ() {
        return this.DXWZ;
    }
    public void setDXWZ(String DXWZ) {
        this.DXWZ = DXWZ;
    }
    public String getDSWZ() {
        return this.DSWZ;
    }
    public void setDSWZ(String DSWZ) {
        this.DSWZ = DSWZ;
    }
    public String getFGSID() {
        return this.FGSID;
    }
    public void setFGSID(String FGSID) {
        this.FGSID = FGSID;
    }
    
  /**
   * Runs a query builder with no conditions, so it returns every row of ERP_BEAN, or an empty list
   * when the table has none; it depends on AnywellApplication already holding a session.
   */
  public static List<ErpBean> getErpList(){
        
        return AnywellApplication.getDaoSession().getErpBeanDao().queryBuilder().
                list();
    }
}
