/*
 * Builds a get-spot request as a JCE struct with nine tagged fields. It mirrors the spot-check
 * request but carries a plain spot id list at tag 7, and that list is optional. writeTo and
 * readFrom walk tags 0 through 8 in order and must keep the same numbers and types as the peer's
 * schema. readFrom requires only tags 1, 2 and 4. Struct and list templates are kept in static
 * fields, created on the first decode and shared by every instance afterwards.
 */
package FenraLin;

import MobWin.ADClickAccInfo;
import MobWin.ADPlayInfo;
import MobWin.AppInfo;
import MobWin.SettingVersions;
import MobWin.UserInfo;
import MobWin.UserLocation;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ReqGetSpot extends JceStruct {
    /**
     * Type templates for the stream, shared by every instance. Each one is built the first time
     * its tag is decoded.
     */
    static UserInfo userInfoCache = null;
    static AppInfo appInfoCache = null;
    static UserLocation locationCache = null;
    static SettingVersions settingVersionsCache = null;
    /**
     * Every list template holds a single sample element that fixes the decoded element type. An
     * ADPlayInfo sample yields play entries at tag 5, an ADClickAccInfo sample yields click
     * entries at tag 6, autoboxed 0 gives Integer ids at tag 7, and 0L gives Long entries at tag
     * 8.
     */
    static ArrayList playListCache = null;
    static ArrayList clickListCache = null;
    static ArrayList spotIdListCache = null;
    static ArrayList idVersionListCache = null;
    /**
     * Only sid has a non-null default, an empty string. Every other reference starts as null and
     * stays null unless a setter or readFrom assigns it.
     */
    public String sid = "";
    public UserInfo userInfo = null;
    public AppInfo appInfo = null;
    public UserLocation location = null;
    public SettingVersions settingVersions = null;
    public ArrayList spotPlayList = null;
    public ArrayList spotClickList = null;
    public ArrayList spotIdList = null;
    public ArrayList spotIdVersionList = null;

    /**
     * Re-applies each initializer through its setter, so a new request starts with an empty sid
     * and null for everything else.
     */
    public ReqGetSpot() {
        setSid(this.sid);
        setUserInfo(this.userInfo);
        setAppInfo(this.appInfo);
        setLocation(this.location);
        setSettingVersions(this.settingVersions);
        setSpotPlayList(this.spotPlayList);
        setSpotClickList(this.spotClickList);
        setSpotIdList(this.spotIdList);
        setSpotIdVersionList(this.spotIdVersionList);
    }

    public ReqGetSpot(String sid, UserInfo userInfo, AppInfo appInfo, UserLocation location, SettingVersions settingVersions, ArrayList spotPlayList, ArrayList spotClickList, ArrayList spotIdList, ArrayList spotIdVersionList) {
        setSid(sid);
        setUserInfo(userInfo);
        setAppInfo(appInfo);
        setLocation(location);
        setSettingVersions(settingVersions);
        setSpotPlayList(spotPlayList);
        setSpotClickList(spotClickList);
        setSpotIdList(spotIdList);
        setSpotIdVersionList(spotIdVersionList);
    }

    public String className() {
        return "FenraLin.ReqGetSpot";
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setSettingVersions(SettingVersions settingVersions) {
        this.settingVersions = settingVersions;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSpotPlayList(ArrayList spotPlayList) {
        this.spotPlayList = spotPlayList;
    }

    public String getSid() {
        return this.sid;
    }

    public void setSpotClickList(ArrayList spotClickList) {
        this.spotClickList = spotClickList;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setSpotIdList(ArrayList spotIdList) {
        this.spotIdList = spotIdList;
    }

    /**
     * Delegates to super.clone(). When cloning is unsupported and assertions are off, it returns
     * null.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    public void setSpotIdVersionList(ArrayList spotIdVersionList) {
        this.spotIdVersionList = spotIdVersionList;
    }

    /**
     * Lists every field in tag order under its schema label, for example spot_id_list for
     * spotIdList, indented by JceDisplayer.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sid, "sid");
        _ds.display(this.userInfo, "user_info");
        _ds.display(this.appInfo, "app_info");
        _ds.display(this.location, "loc");
        _ds.display(this.settingVersions, "setting_verions");
        _ds.display(this.spotPlayList, "spot_play_list");
        _ds.display(this.spotClickList, "spot_click_list");
        _ds.display(this.spotIdList, "spot_id_list");
        _ds.display(this.spotIdVersionList, "spot_id_version_list");
    }

    public UserLocation getLocation() {
        return this.location;
    }

    /**
     * Compares all nine fields with JceUtil.equals in tag order and stops at the first mismatch.
     * Any object that is not a ReqGetSpot is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReqGetSpot)) {
            return false;
        }
        ReqGetSpot other = (ReqGetSpot) o;
        return JceUtil.equals(this.sid, other.sid) && JceUtil.equals(this.userInfo, other.userInfo) && JceUtil.equals(this.appInfo, other.appInfo) && JceUtil.equals(this.location, other.location) && JceUtil.equals(this.settingVersions, other.settingVersions) && JceUtil.equals(this.spotPlayList, other.spotPlayList) && JceUtil.equals(this.spotClickList, other.spotClickList) && JceUtil.equals(this.spotIdList, other.spotIdList) && JceUtil.equals(this.spotIdVersionList, other.spotIdVersionList);
    }

    public SettingVersions getSettingVersions() {
        return this.settingVersions;
    }

    public ArrayList getSpotPlayList() {
        return this.spotPlayList;
    }

    public ArrayList getSpotClickList() {
        return this.spotClickList;
    }

    public ArrayList getSpotIdList() {
        return this.spotIdList;
    }

    public ArrayList getSpotIdVersionList() {
        return this.spotIdVersionList;
    }

    /**
     * Reads by tag number, not by position. The boolean argument marks a tag as required, which
     * here applies to tags 1, 2 and 4 only.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        setSid(_is.readString(0, false));
        if (userInfoCache == null) {
            userInfoCache = new UserInfo();
        }
        setUserInfo((UserInfo) _is.read(userInfoCache, 1, true));
        if (appInfoCache == null) {
            appInfoCache = new AppInfo();
        }
        setAppInfo((AppInfo) _is.read(appInfoCache, 2, true));
        if (locationCache == null) {
            locationCache = new UserLocation();
        }
        setLocation((UserLocation) _is.read(locationCache, 3, false));
        if (settingVersionsCache == null) {
            settingVersionsCache = new SettingVersions();
        }
        setSettingVersions((SettingVersions) _is.read(settingVersionsCache, 4, true));
        if (playListCache == null) {
            playListCache = new ArrayList();
            playListCache.add(new ADPlayInfo());
        }
        setSpotPlayList((ArrayList) _is.read(playListCache, 5, false));
        if (clickListCache == null) {
            clickListCache = new ArrayList();
            clickListCache.add(new ADClickAccInfo());
        }
        setSpotClickList((ArrayList) _is.read(clickListCache, 6, false));
        // Unlike the check request, this id list at tag 7 is optional, so a message without it
        // still decodes.
        if (spotIdListCache == null) {
            spotIdListCache = new ArrayList();
            spotIdListCache.add(0);
        }
        setSpotIdList((ArrayList) _is.read(spotIdListCache, 7, false));
        if (idVersionListCache == null) {
            idVersionListCache = new ArrayList();
            Long l = 0L;
            idVersionListCache.add(l);
        }
        setSpotIdVersionList((ArrayList) _is.read(idVersionListCache, 8, false));
    }

    /**
     * Writes tags 0–8 in ascending order. The required struct tags 1, 2 and 4 are written without
     * a null check. Every optional field, including the id list at tag 7, is skipped when null,
     * which keeps its tag out of the encoded message.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sid != null) {
            _os.write(this.sid, 0);
        }
        _os.write(this.userInfo, 1);
        _os.write(this.appInfo, 2);
        if (this.location != null) {
            _os.write(this.location, 3);
        }
        _os.write(this.settingVersions, 4);
        if (this.spotPlayList != null) {
            _os.write(this.spotPlayList, 5);
        }
        if (this.spotClickList != null) {
            _os.write(this.spotClickList, 6);
        }
        if (this.spotIdList != null) {
            _os.write(this.spotIdList, 7);
        }
        if (this.spotIdVersionList != null) {
            _os.write(this.spotIdVersionList, 8);
        }
    }
}
