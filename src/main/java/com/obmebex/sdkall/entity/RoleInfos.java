/*
 * Immutable role report the game builds for sdkRoleInfo; every field but infoType is text, so
 * level and fight power stay strings.
 */
package com.obmebex.sdkall.entity;

/**
 * 角色信息；infoType 0 创建角色，1 进入游戏，2 角色升级
 */
public class RoleInfos {
    /**
     * Not checked at construction, so any int is accepted.
     */
    private final int infoType;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    /**
     * May be null together with serverName; the tests expect such a role to be stored but to
     * produce no setExtData call.
     */
    private final String serverId;
    private final String serverName;
    private final String fightPower;

    public RoleInfos(int infoType, String roleId, String roleName, String roleLevel, String serverId,
                     String serverName, String fightPower) {
        this.infoType = infoType;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
        this.fightPower = fightPower;
    }

    public int getInfoType() {
        return infoType;
    }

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

    public String getFightPower() {
        return fightPower;
    }
}
