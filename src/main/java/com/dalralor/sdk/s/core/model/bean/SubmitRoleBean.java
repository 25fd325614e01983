/*
 * A report of one game role: nine string fields exposed through getters only. Nothing in the class
 * assigns the fields after initialisation, so an instance created with new returns "" from every
 * getter.
 */
package com.dalralor.sdk.s.core.model.bean;

/**
 * 上报的角色信息
 */
public class SubmitRoleBean {

    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String serverId = "";
    private String serverName = "";
    private String vip = "";
    private String partyName = "";
    private String balance = "";
    private String extra = "";

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getBalance() {
        return balance;
    }

    public String getExtra() {
        return extra;
    }
}
