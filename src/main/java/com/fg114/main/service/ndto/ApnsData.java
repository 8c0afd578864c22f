/*
 * Carries one push message (its type, content, ID and click target) so Android can hand it between
 * components as a Parcel; CREATOR rebuilds it from the parcel.
 */
package com.fg114.main.service.ndto;

import android.os.Parcel;
import android.os.Parcelable;

public class ApnsData implements Parcelable {

	public int t; // 消息类型：1-普通消息
	public String m; // PUSH消息内容(当t为1时是纯文本，否则是json格式)
	public String u; // 消息ID
	public String a; // 消息点击后跳转的地址

	public ApnsData() {

	}

	/**
	 * Reads t, m, u, a in the same order writeToParcel writes them, so changing one order without
	 * the other would put values in the wrong fields.
	 */
	protected ApnsData(Parcel in) {
		t = in.readInt();
		m = in.readString();
		u = in.readString();
		a = in.readString();
	}

	public static final Creator<ApnsData> CREATOR = new Creator<ApnsData>() {
		@Override
		public ApnsData createFromParcel(Parcel in) {
			return new ApnsData(in);
		}

		@Override
		public ApnsData[] newArray(int size) {
			return new ApnsData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(t);
		dest.writeString(m);
		dest.writeString(u);
		dest.writeString(a);
	}

}
