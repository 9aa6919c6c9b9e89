package com.galrelor.model;

/**
 * The game's role, uploaded to the SDK server and to the channel SDKs.
 */
public class RoleInfo {

    /** "createRole", "levelUp" or "enterServer". */
    public String sceneId;
    public String roleId;
    public String roleName;
    /** Numeric text; level-up events parse it. */
    public String roleLevel;
    public String zoneId;
    public String zoneName;
    public String balance;
    public String vipLevel;
    public String partyName;
    public String roleCreateTime;
    public String roleLevelMTime;

    @Override
    public String toString() {
        return "RoleInfo{sceneId='" + sceneId + "', roleId='" + roleId + "', roleName='" + roleName
                + "', roleLevel='" + roleLevel + "', zoneId='" + zoneId + "', zoneName='" + zoneName
                + "', balance='" + balance + "', vipLevel='" + vipLevel + "', partyName='" + partyName
                + "', roleCreateTime='" + roleCreateTime + "', roleLevelMTime='" + roleLevelMTime + "'}";
    }
}
