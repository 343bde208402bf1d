/*
 * Carries the details of one purchase (order number, server, role, product, amount and currency)
 * from the game into the pay flow. Most String getters replace a null or blank value with a fixed
 * placeholder and store it back, and getProductCount does the same for 0, so reading a field can
 * change it. Setters store values as given, with no checks. toString prints the raw fields, so its
 * output depends on which getters have already run.
 */
package com.melvenor.game.sdk.platform;

public class PayData {

    /**
     * 订单号
     */
    private String boRanOrderNum;

    /**
     * 服务器ID
     */
    private String serverId;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色昵称
     */
    private String roleName;
    /**
     * 角色等级
     */
    private String roleLevel;
    /**
     * 游戏币余额
     */
    private float balance;
    /**
     * VIP等级
     */
    private String roleVip;
    /**
     * 帮派
     */
    private String partyName;
    /**
     * 金额
     */
    private float money;
    /**
     * 道具名称
     */
    private String productName;
    /**
     * 道具描述
     */
    private String productDec;
    /**
     * 扩展信息 自定义参数
     */
    private String extInfo;

    /**玩家订购的道具数量*/
    private int productCount;
    /**道具的ID*/
    private String productId;
    /**货币名称 如钻石/金币*/
    private String currencyName;
    /**货币兑换比率*/
    private int exchangeRate;
    /**
     * Like the other defaulting getters below, a null or whitespace-only value is replaced by a
     * fixed placeholder and written back to the field, so after the first read toString shows the
     * placeholder too; for example an unset serverId becomes "1".
     */
    public String getServerId() {
        if (isEmpty(serverId))
            serverId = "1";
        return serverId;
    }

    public String getServerName() {
        if (isEmpty(serverName))
            serverName = "nos";
        return serverName;
    }

    public String getRoleId() {
        if (isEmpty(roleId))
            roleId = "1";
        return roleId;
    }

    public String getRoleName() {
        if (isEmpty(roleName))
            roleName = "user";
        return roleName;
    }

    public String getRoleLevel() {
        if (isEmpty(roleLevel))
            roleLevel = "0";
        return roleLevel;
    }

    public String getRoleVip() {
        if (isEmpty(roleVip))
            roleVip = "1";
        return roleVip;
    }

    public String getPartyName() {
        if (isEmpty(partyName))
            partyName = "party";
        return partyName;
    }

    public String getProductName() {
        if (isEmpty(productName))
            productName = "no";
        return productName;
    }


    /**
     * Uses the raw productName field, not getProductName, so a blank description falls back to the
     * name only as it stands at that moment: null if the name was never set and getProductName has
     * not yet been called, otherwise the set name or "no".
     */
    public String getProductDec() {
        if(productDec==null||productDec.trim().length()==0)
            productDec=productName;
        return productDec;
    }

    /**
     * Null or blank extInfo becomes an empty string, so callers such as the startsWith check in
     * the pay flow never receive null.
     */
    public String getExtInfo() {
        if (isEmpty(extInfo))
            extInfo = "";
        return extInfo;
    }

    public String getProductId() {
        if (isEmpty(productId))
            productId = "1";
        return productId;
    }

    public String getCurrencyName() {
        if (isEmpty(currencyName))
            currencyName = "item";
        return currencyName;
    }

    /**
     * Whitespace-only counts as empty because of the trim, so "  " gets the same default as null.
     */
    private boolean isEmpty(String str) {
        if (str == null || str.trim().length() == 0)
            return true;
        return false;
    }

    @Override
    public String toString() {
        // Reads fields directly, so values a getter would default appear here as null or 0 until
        // that getter has been called once.
        return "PayData{" +
                "boRanOrderNum='" + boRanOrderNum + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", balance=" + balance +
                ", roleVip='" + roleVip + '\'' +
                ", partyName='" + partyName + '\'' +
                ", money=" + money +
                ", productName='" + productName + '\'' +
                ", productDec='" + productDec + '\'' +
                ", extInfo='" + extInfo + '\'' +
                ", productCount=" + productCount +
                ", productId='" + productId + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", exchangeRate=" + exchangeRate +
                '}';
    }

    public float getBalance() {
        return balance;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    /**
     * Unlike the String getters, money and balance have no default; unset they stay 0.0.
     */
    public float getMoney() {
        return money;
    }

    /**
     * Only exactly 0 is treated as unset and turned into 1, which is stored back; negative counts
     * are returned unchanged.
     */
    public int getProductCount() {
        if (productCount == 0)
            productCount = 1;
        return productCount;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
