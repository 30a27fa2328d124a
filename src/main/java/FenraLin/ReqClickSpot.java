/*
 * Builds a click-report request as a JCE struct with seven tags. Tags 0–3 hold sid, user, app and
 * location data, tags 4 and 5 hold the spotId and activate integers, and tag 6 holds checkSid.
 * writeTo and readFrom use the same tag numbers, and readFrom requires every tag except 0 and 3.
 * Static type templates for the three nested structs are created on the first decode and reused by
 * every later instance.
 */
package FenraLin;

import MobWin.AppInfo;
import MobWin.UserInfo;
import MobWin.UserLocation;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReqClickSpot extends JceStruct {
    /**
     * Shared type templates for the stream, created lazily in readFrom and never exposed through
     * getters.
     */
    static UserInfo userInfoCache = null;
    static AppInfo appInfoCache = null;
    static UserLocation locationCache = null;
    public String sid = "";
    public UserInfo userInfo = null;
    public AppInfo appInfo = null;
    public UserLocation location = null;
    /**
     * The primitive fields default to 0, and checkSid defaults to an empty string, so an untouched
     * instance still encodes values for tags 4, 5 and 6.
     */
    public int spotId = 0;
    public int activate = 0;
    public String checkSid = "";

    public ReqClickSpot() {
        setSid(this.sid);
        setUserInfo(this.userInfo);
        setAppInfo(this.appInfo);
        setLocation(this.location);
        setSpotId(this.spotId);
        setActivate(this.activate);
        setCheckSid(this.checkSid);
    }

    public ReqClickSpot(String sid, UserInfo userInfo, AppInfo appInfo, UserLocation location, int spotId, int activate, String checkSid) {
        setSid(sid);
        setUserInfo(userInfo);
        setAppInfo(appInfo);
        setLocation(location);
        setSpotId(spotId);
        setActivate(activate);
        setCheckSid(checkSid);
    }

    public String className() {
        return "FenraLin.ReqClickSpot";
    }

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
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

    public String getSid() {
        return this.sid;
    }

    public void setActivate(int activate) {
        this.activate = activate;
    }

    public void setCheckSid(String checkSid) {
        this.checkSid = checkSid;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * Delegates to super.clone(). If that is unsupported, the method returns null when assertions
     * are disabled.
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

    /**
     * Prints fields in tag order using their schema labels, such as spot_id and check_sid, instead
     * of the Java names.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sid, "sid");
        _ds.display(this.userInfo, "user_info");
        _ds.display(this.appInfo, "app_info");
        _ds.display(this.location, "loc");
        _ds.display(this.spotId, "spot_id");
        _ds.display(this.activate, "activate");
        _ds.display(this.checkSid, "check_sid");
    }

    public UserLocation getLocation() {
        return this.location;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReqClickSpot)) {
            return false;
        }
        ReqClickSpot other = (ReqClickSpot) o;
        return JceUtil.equals(this.sid, other.sid) && JceUtil.equals(this.userInfo, other.userInfo) && JceUtil.equals(this.appInfo, other.appInfo) && JceUtil.equals(this.location, other.location) && JceUtil.equals(this.spotId, other.spotId) && JceUtil.equals(this.activate, other.activate) && JceUtil.equals(this.checkSid, other.checkSid);
    }

    public int getSpotId() {
        return this.spotId;
    }

    public int getActivate() {
        return this.activate;
    }

    public String getCheckSid() {
        return this.checkSid;
    }

    /**
     * For the int tags, the current field value is passed as the default the stream falls back on.
     * Because tags 4 and 5 are required, however, a message missing either one cannot decode
     * successfully. checkSid at tag 6 is likewise required.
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
        setSpotId(_is.read(this.spotId, 4, true));
        setActivate(_is.read(this.activate, 5, true));
        setCheckSid(_is.readString(6, true));
    }

    /**
     * Only sid and location are guarded by null checks, which matches their optional status on
     * decode. The other five tags are always written. userInfo, appInfo and checkSid therefore
     * need to be set before encoding.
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
        _os.write(this.spotId, 4);
        _os.write(this.activate, 5);
        _os.write(this.checkSid, 6);
    }
}
