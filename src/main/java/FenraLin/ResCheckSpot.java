/*
 * Holds the response to a spot check as a JCE struct. It has a result code and sid, optional
 * system and app settings, a required list of Integer ids, a recommended spot id and an optional
 * new SpotInfo, at tags 0 through 6. readFrom and writeTo use the same tag numbers. Static
 * templates for the settings, the list and the SpotInfo are created during the first decode and
 * shared by every instance.
 */
package FenraLin;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ResCheckSpot extends JceStruct {
    /**
     * Stream type templates shared by all instances. invalidSpotsCache holds one autoboxed 0, so
     * tag 4 decodes as a list of Integer.
     */
    static SpotSysSetting sysSettingCache = null;
    static SpotAppSetting appSettingCache = null;
    static ArrayList invalidSpotsCache = null;
    static SpotInfo newSpotCache = null;
    public int code = 0;
    public String sid = "";
    public SpotSysSetting sysSetting = null;
    public SpotAppSetting appSetting = null;
    public ArrayList invalidSpots = null;
    /**
     * Defaults to -1 rather than 0. Because readFrom passes the current value as the fallback for
     * optional tag 5, a fresh response decoding a message without that tag keeps -1. For example,
     * after code 0 and sid are read, a missing tag 5 leaves getRecommendSpotId() at -1.
     */
    public int recommendSpotId = -1;
    public SpotInfo newSpot = null;

    /**
     * Sends each initializer back through its setter, so a new response has code 0, an empty sid,
     * recommendSpotId -1 and null references.
     */
    public ResCheckSpot() {
        setCode(this.code);
        setSid(this.sid);
        setSysSetting(this.sysSetting);
        setAppSetting(this.appSetting);
        setInvalidSpots(this.invalidSpots);
        setRecommendSpotId(this.recommendSpotId);
        setNewSpot(this.newSpot);
    }

    public ResCheckSpot(int code, String sid, SpotSysSetting sysSetting, SpotAppSetting appSetting, ArrayList invalidSpots, int recommendSpotId, SpotInfo newSpot) {
        setCode(code);
        setSid(sid);
        setSysSetting(sysSetting);
        setAppSetting(appSetting);
        setInvalidSpots(invalidSpots);
        setRecommendSpotId(recommendSpotId);
        setNewSpot(newSpot);
    }

    public String className() {
        return "FenraLin.ResCheckSpot";
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAppSetting(SpotAppSetting appSetting) {
        this.appSetting = appSetting;
    }

    public void setNewSpot(SpotInfo newSpot) {
        this.newSpot = newSpot;
    }

    public void setSysSetting(SpotSysSetting sysSetting) {
        this.sysSetting = sysSetting;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setInvalidSpots(ArrayList invalidSpots) {
        this.invalidSpots = invalidSpots;
    }

    public int getCode() {
        return this.code;
    }

    public void setRecommendSpotId(int recommendSpotId) {
        this.recommendSpotId = recommendSpotId;
    }

    public String getSid() {
        return this.sid;
    }

    public SpotSysSetting getSysSetting() {
        return this.sysSetting;
    }

    public SpotAppSetting getAppSetting() {
        return this.appSetting;
    }

    public ArrayList getInvalidSpots() {
        return this.invalidSpots;
    }

    public int getRecommendSpotId() {
        return this.recommendSpotId;
    }

    public SpotInfo getNewSpot() {
        return this.newSpot;
    }

    /**
     * Delegates to super.clone(). If that is unsupported, the method returns null when assertions
     * are off.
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

    /**
     * Prints the fields in tag order. invalidSpots appears under the label invalidate_spots.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.code, "code");
        _ds.display(this.sid, "sid");
        _ds.display(this.sysSetting, "sys_setting");
        _ds.display(this.appSetting, "app_setting");
        _ds.display(this.invalidSpots, "invalidate_spots");
        _ds.display(this.recommendSpotId, "recommend_spot_id");
        _ds.display(this.newSpot, "new_spot");
    }

    /**
     * Matches only another ResCheckSpot whose seven fields all agree under JceUtil.equals, checked
     * in tag order.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResCheckSpot)) {
            return false;
        }
        ResCheckSpot other = (ResCheckSpot) o;
        return JceUtil.equals(this.code, other.code) && JceUtil.equals(this.sid, other.sid) && JceUtil.equals(this.sysSetting, other.sysSetting) && JceUtil.equals(this.appSetting, other.appSetting) && JceUtil.equals(this.invalidSpots, other.invalidSpots) && JceUtil.equals(this.recommendSpotId, other.recommendSpotId) && JceUtil.equals(this.newSpot, other.newSpot);
    }

    /**
     * Tags 0, 1 and 4 are required, so a response lacking the code, the sid or the invalid-spot
     * list does not decode. The settings, the recommendation and the new spot are optional.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        setCode(_is.read(this.code, 0, true));
        setSid(_is.readString(1, true));
        if (sysSettingCache == null) {
            sysSettingCache = new SpotSysSetting();
        }
        setSysSetting((SpotSysSetting) _is.read(sysSettingCache, 2, false));
        if (appSettingCache == null) {
            appSettingCache = new SpotAppSetting();
        }
        setAppSetting((SpotAppSetting) _is.read(appSettingCache, 3, false));
        if (invalidSpotsCache == null) {
            invalidSpotsCache = new ArrayList();
            invalidSpotsCache.add(0);
        }
        setInvalidSpots((ArrayList) _is.read(invalidSpotsCache, 4, true));
        setRecommendSpotId(_is.read(this.recommendSpotId, 5, false));
        if (newSpotCache == null) {
            newSpotCache = new SpotInfo();
        }
        setNewSpot((SpotInfo) _is.read(newSpotCache, 6, false));
    }

    /**
     * Always writes code, sid, invalidSpots and recommendSpotId, including the -1 default. The
     * optional struct tags 2, 3 and 6 are left out of the output when their field is null.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.code, 0);
        _os.write(this.sid, 1);
        if (this.sysSetting != null) {
            _os.write(this.sysSetting, 2);
        }
        if (this.appSetting != null) {
            _os.write(this.appSetting, 3);
        }
        _os.write(this.invalidSpots, 4);
        _os.write(this.recommendSpotId, 5);
        if (this.newSpot != null) {
            _os.write(this.newSpot, 6);
        }
    }
}
