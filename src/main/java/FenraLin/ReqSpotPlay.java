/*
 * Builds a play-report request as a JCE struct with eleven tags. It carries the sid, user, app and
 * location data followed by playback details: the spot id, the seconds played, the click and
 * local-spot flags, checkSid, the cost in milliseconds and an SDK timestamp string. readFrom
 * requires every tag except 0, 3 and 10, and writeTo leaves those three out when they are null.
 * Static templates for the nested structs are created on the first decode and shared by every
 * instance.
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

public final class ReqSpotPlay extends JceStruct {
    /**
     * Type templates for the stream, created lazily in readFrom and shared across every instance.
     */
    static UserInfo userInfoCache = null;
    static AppInfo appInfoCache = null;
    static UserLocation locationCache = null;
    public String sid = "";
    public UserInfo userInfo = null;
    public AppInfo appInfo = null;
    public UserLocation location = null;
    public int spotId = 0;
    public int playingSeconds = 0;
    /**
     * Both flags default to true, so a report built with the no-argument constructor claims a
     * click and local-spot use unless a caller changes them.
     */
    public boolean isClicked = true;
    public String checkSid = "";
    public boolean isUseLocalSpot = true;
    public int costMillis = 0;
    public String sdkTimeStamp = "";

    /**
     * Routes each initializer through its setter, keeping the defaults: an empty sid, null
     * structs, zero counters, both flags true and an empty sdkTimeStamp.
     */
    public ReqSpotPlay() {
        setSid(this.sid);
        setUserInfo(this.userInfo);
        setAppInfo(this.appInfo);
        setLocation(this.location);
        setSpotId(this.spotId);
        setPlayingSeconds(this.playingSeconds);
        setClicked(this.isClicked);
        setCheckSid(this.checkSid);
        setUseLocalSpot(this.isUseLocalSpot);
        setCostMillis(this.costMillis);
        setSdkTimeStamp(this.sdkTimeStamp);
    }

    public ReqSpotPlay(String sid, UserInfo userInfo, AppInfo appInfo, UserLocation location, int spotId, int playingSeconds, boolean isClicked, String checkSid, boolean isUseLocalSpot, int costMillis, String sdkTimeStamp) {
        setSid(sid);
        setUserInfo(userInfo);
        setAppInfo(appInfo);
        setLocation(location);
        setSpotId(spotId);
        setPlayingSeconds(playingSeconds);
        setClicked(isClicked);
        setCheckSid(checkSid);
        setUseLocalSpot(isUseLocalSpot);
        setCostMillis(costMillis);
        setSdkTimeStamp(sdkTimeStamp);
    }

    public String className() {
        return "FenraLin.ReqSpotPlay";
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

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public String getSid() {
        return this.sid;
    }

    public void setCheckSid(String checkSid) {
        this.checkSid = checkSid;
    }

    public void setUseLocalSpot(boolean isUseLocalSpot) {
        this.isUseLocalSpot = isUseLocalSpot;
    }

    public void setPlayingSeconds(int playingSeconds) {
        this.playingSeconds = playingSeconds;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setSdkTimeStamp(String sdkTimeStamp) {
        this.sdkTimeStamp = sdkTimeStamp;
    }

    public void setCostMillis(int costMillis) {
        this.costMillis = costMillis;
    }

    /**
     * Delegates to super.clone(). If that throws, the method returns null when assertions are
     * disabled.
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
     * Prints fields in tag order under their schema labels, for example costMillis as
     * cost_millseconds and isUseLocalSpot as is_use_local_spot.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sid, "sid");
        _ds.display(this.userInfo, "user_info");
        _ds.display(this.appInfo, "app_info");
        _ds.display(this.location, "loc");
        _ds.display(this.spotId, "spot_id");
        _ds.display(this.playingSeconds, "playing_seconds");
        _ds.display(this.isClicked, "is_clicked");
        _ds.display(this.checkSid, "check_sid");
        _ds.display(this.isUseLocalSpot, "is_use_local_spot");
        _ds.display(this.costMillis, "cost_millseconds");
        _ds.display(this.sdkTimeStamp, "sdk_time_stamp");
    }

    public UserLocation getLocation() {
        return this.location;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReqSpotPlay)) {
            return false;
        }
        ReqSpotPlay other = (ReqSpotPlay) o;
        return JceUtil.equals(this.sid, other.sid) && JceUtil.equals(this.userInfo, other.userInfo) && JceUtil.equals(this.appInfo, other.appInfo) && JceUtil.equals(this.location, other.location) && JceUtil.equals(this.spotId, other.spotId) && JceUtil.equals(this.playingSeconds, other.playingSeconds) && JceUtil.equals(this.isClicked, other.isClicked) && JceUtil.equals(this.checkSid, other.checkSid) && JceUtil.equals(this.isUseLocalSpot, other.isUseLocalSpot) && JceUtil.equals(this.costMillis, other.costMillis) && JceUtil.equals(this.sdkTimeStamp, other.sdkTimeStamp);
    }

    public int getSpotId() {
        return this.spotId;
    }

    public int getPlayingSeconds() {
        return this.playingSeconds;
    }

    public boolean isClicked() {
        return this.isClicked;
    }

    public String getCheckSid() {
        return this.checkSid;
    }

    public boolean isUseLocalSpot() {
        return this.isUseLocalSpot;
    }

    public int getCostMillis() {
        return this.costMillis;
    }

    public String getSdkTimeStamp() {
        return this.sdkTimeStamp;
    }

    /**
     * Each primitive read passes the field's current value as the fallback for the stream. Tags 4
     * through 9 are all required, however, so a message without any one of them does not decode
     * successfully.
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
        setPlayingSeconds(_is.read(this.playingSeconds, 5, true));
        setClicked(_is.read(this.isClicked, 6, true));
        setCheckSid(_is.readString(7, true));
        setUseLocalSpot(_is.read(this.isUseLocalSpot, 8, true));
        setCostMillis(_is.read(this.costMillis, 9, true));
        // Tag 10 is optional, so messages without the timestamp still decode.
        setSdkTimeStamp(_is.readString(10, false));
    }

    /**
     * Writes all eleven tags in ascending order. Only sid, location and sdkTimeStamp are guarded
     * by null checks, and that matches the three tags readFrom treats as optional.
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
        _os.write(this.playingSeconds, 5);
        _os.write(this.isClicked, 6);
        _os.write(this.checkSid, 7);
        _os.write(this.isUseLocalSpot, 8);
        _os.write(this.costMillis, 9);
        if (this.sdkTimeStamp != null) {
            _os.write(this.sdkTimeStamp, 10);
        }
    }
}
