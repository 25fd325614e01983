// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): a game role.
package com.quicksdk.entity;

public class GameRoleInfo {

    private String gameRoleID;

    /**
     * Every setter but setGameRoleID drops its value in this stub, unlike QuickSDK, whose role
     * info keeps each field.
     */
    public void setServerID(String value) {
    }

    public void setServerName(String value) {
    }

    public void setGameRoleName(String value) {
    }

    public void setGameUserLevel(String value) {
    }

    public void setVipLevel(String value) {
    }

    public void setGameBalance(String value) {
    }

    public void setPartyName(String value) {
    }

    public void setGameRolePower(String value) {
    }

    public void setPartyId(String value) {
    }

    public void setGameRoleGender(String value) {
    }

    public void setPartyRoleId(String value) {
    }

    public void setPartyRoleName(String value) {
    }

    public void setProfession(String value) {
    }

    public void setProfessionId(String value) {
    }

    public void setFriendlist(String value) {
    }

    public void setRoleCreateTime(String value) {
    }

    public void setGameRoleID(String value) {
        gameRoleID = value;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }
}
