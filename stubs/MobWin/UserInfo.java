// Stand-in for the ad SDK's own JCE struct MobWin.UserInfo (not in this repository): only its type is
// used, as an empty struct.
package MobWin;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInfo extends JceStruct {
	public void writeTo(JceOutputStream os) {
	}

	public void readFrom(JceInputStream is) {
	}

	public boolean equals(Object o) {
		return o instanceof UserInfo;
	}
}
