/*
 * Builds a spot-check request as a JCE struct with nine tagged fields, from the sid string at tag
 * 0 to the id-version list at tag 8. writeTo encodes the fields and readFrom decodes them, both in
 * ascending tag order. The tag numbers, the field types and the tags readFrom marks as required
 * together form the wire contract, so the two methods must change together and match the peer's
 * schema. Static templates, created during the first decode and then shared by every instance,
 * tell the input stream which type to build for each struct or list tag.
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

public final class ReqCheckSpot extends JceStruct {
    /**
     * Decode templates shared by all instances. Each one is created lazily inside readFrom just
     * before its tag is read, and it is passed to the stream only as a type template.
     */
    static UserInfo userInfoCache = null;
    static AppInfo appInfoCache = null;
    static UserLocation locationCache = null;
    static SettingVersions settingVersionsCache = null;
    /**
     * Each list template holds exactly one element, and that element's type tells the stream what
     * to build for every decoded entry: ADPlayInfo for tag 5, ADClickAccInfo for tag 6, a boxed
     * Integer for tag 7 and a boxed Long for tag 8. Changing the element type changes how that
     * list decodes.
     */
    static ArrayList playListCache = null;
    static ArrayList clickListCache = null;
    static ArrayList checkListCache = null;
    static ArrayList idVersionListCache = null;
    /**
     * Because sid starts as an empty string rather than null, a freshly built request still writes
     * tag 0.
     */
    public String sid = "";
    public UserInfo userInfo = null;
    public AppInfo appInfo = null;
    public UserLocation location = null;
    public SettingVersions settingVersions = null;
    public ArrayList spotPlayList = null;
    public ArrayList spotClickList = null;
    public ArrayList spotCheckList = null;
    public ArrayList spotIdVersionList = null;

    /**
     * Passes each field's initializer back through its setter, so a new instance keeps sid empty
     * and every other reference null.
     */
    public ReqCheckSpot() {
        setSid(this.sid);
        setUserInfo(this.userInfo);
        setAppInfo(this.appInfo);
        setLocation(this.location);
        setSettingVersions(this.settingVersions);
        setSpotPlayList(this.spotPlayList);
        setSpotClickList(this.spotClickList);
        setSpotCheckList(this.spotCheckList);
        setSpotIdVersionList(this.spotIdVersionList);
    }

    public ReqCheckSpot(String sid, UserInfo userInfo, AppInfo appInfo, UserLocation location, SettingVersions settingVersions, ArrayList spotPlayList, ArrayList spotClickList, ArrayList spotCheckList, ArrayList spotIdVersionList) {
        setSid(sid);
        setUserInfo(userInfo);
        setAppInfo(appInfo);
        setLocation(location);
        setSettingVersions(settingVersions);
        setSpotPlayList(spotPlayList);
        setSpotClickList(spotClickList);
        setSpotCheckList(spotCheckList);
        setSpotIdVersionList(spotIdVersionList);
    }

    public String className() {
        return "FenraLin.ReqCheckSpot";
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

    public void setSpotCheckList(ArrayList spotCheckList) {
        this.spotCheckList = spotCheckList;
    }

    /**
     * Delegates to super.clone(). If that throws CloneNotSupportedException, the assertion fails
     * when assertions are enabled, and otherwise the method returns null.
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
     * Appends every field in tag order under its schema label rather than its Java name, for
     * example location as loc. JceDisplayer indents the output to the given level.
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
        _ds.display(this.spotCheckList, "spot_check_list");
        _ds.display(this.spotIdVersionList, "spot_id_version_list");
    }

    public UserLocation getLocation() {
        return this.location;
    }

    /**
     * Returns true only for another ReqCheckSpot whose nine fields all match under JceUtil.equals.
     * The comparison runs in tag order and stops at the first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReqCheckSpot)) {
            return false;
        }
        ReqCheckSpot other = (ReqCheckSpot) o;
        return JceUtil.equals(this.sid, other.sid) && JceUtil.equals(this.userInfo, other.userInfo) && JceUtil.equals(this.appInfo, other.appInfo) && JceUtil.equals(this.location, other.location) && JceUtil.equals(this.settingVersions, other.settingVersions) && JceUtil.equals(this.spotPlayList, other.spotPlayList) && JceUtil.equals(this.spotClickList, other.spotClickList) && JceUtil.equals(this.spotCheckList, other.spotCheckList) && JceUtil.equals(this.spotIdVersionList, other.spotIdVersionList);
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

    public ArrayList getSpotCheckList() {
        return this.spotCheckList;
    }

    public ArrayList getSpotIdVersionList() {
        return this.spotIdVersionList;
    }

    /**
     * Each read names its tag as the second argument and, as the third, whether the stream must
     * find that tag. Tags 1, 2, 4 and 7 are required here, and tags 0, 3, 5, 6 and 8 are optional.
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
        if (checkListCache == null) {
            checkListCache = new ArrayList();
            checkListCache.add(0);
        }
        // Tag 7 is the only required list in this struct, so the check list has to be present for
        // decoding to succeed.
        setSpotCheckList((ArrayList) _is.read(checkListCache, 7, true));
        if (idVersionListCache == null) {
            idVersionListCache = new ArrayList();
            Long l = 0L;
            idVersionListCache.add(l);
        }
        setSpotIdVersionList((ArrayList) _is.read(idVersionListCache, 8, false));
    }

    /**
     * Writes fields in the same ascending tag order that readFrom reads them. The optional tags 0,
     * 3, 5, 6 and 8 are left out of the output when their field is null. The required tags 1, 2, 4
     * and 7 have no null check, so callers set them before encoding.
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
        _os.write(this.spotCheckList, 7);
        if (this.spotIdVersionList != null) {
            _os.write(this.spotIdVersionList, 8);
        }
    }
}
