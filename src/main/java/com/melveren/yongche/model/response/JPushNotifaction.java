/*
 * Serializable holder for a message's id, type, raw data string, push time and message ids, plus
 * three int constants and a nested Voice type with one int field.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class JPushNotifaction implements Serializable{
	private static final long serialVersionUID = -7510626512377811133L;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String id;
	
	public String type ;
	
	public String  data;
	public long pushServiceTime;
	public int messageId;
	public int messageType;

	public static final int TYPE_VOICE30=1;
	public static final int TYPE_VOICE15=2;
	public static final int TYPE_VOICE5=3;

	public static class Voice {

		public int voice;
	}
	
}
