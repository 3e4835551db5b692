package com.jaltatia.tddp;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaltatia.wifispeaker.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * Device description, built from 0x1f-separated "key:value" byte records, from a 0x1f-separated
 * positional string, or from a Parcel.
 */
public class TPDevice implements Parcelable{
	/**
	 *  1: TP-Link wifi speaker
	 * */
	public int type = 1;
	
	/**
	 *  Device name 
	 * */
	public String name = null;
	/**
	 *  Device ip address
	 * */
	public String ip = "0.0.0.0";
	/**
	 *  Device mac address
	 * */
	public String mac = "00-00-00-00-00-00";
	/**
	 *  Device software version
	 * */
	public String software = null;
	/**
	 *  Device hardware version
	 * */
	public String hardware = null;
	/**
	 *  Device serial number
	 * */
	public String sn = null;
	
	/**
	 *  The timestamp of last update 
	 * */
	public long timestamp = 0L;
	/**
	 *  Whether the speaker is ready, default is true
	 * */
	public boolean ready = true;
	
	
	/**
     *  current input channel indicates which audio source the speaker is playing
     * */
	public int inputChannel;
    /**
     *  battery power, default is -1
     * */
    public int batteryPower = -1;
    /**
     *  volume for silent, default is 0
     * */
    public int volumeSilent = 0;
    /**
     *  current volume
     * */
    public int volume;
    /**
     * treble / alto / bass values, default is 0
     */
    public int soundTrebleAltoBass[] = new int[3];
    /**
     * sound mode；<p>
     * soundMode = 0 -> 自定义；<p>
     * soundMode = 1 -> 默认；<p>
     * soundMode = 2 -> 流行；<p>
     * soundMode = 3 -> 摇滚；<p>
     * soundMode = 4 -> 人声；<p>
     * soundMode = 5 -> 爵士；<p>
     * soundMode = 6 -> 民谣；<p>
     * soundMode = 7 -> 古典；<p>
     * soundMode = 8 -> 舞曲；<p>
     * soundMode = 9 -> 朗读；<p>
     * */
    public int soundMode;
    /**
     * custom sound equalizer band values, default is 0
     * */
    public int soundEqualizer[] = new int[11];
    /**
     * auto-power-off time
     * */
    public int autoPowerOffTime;
    public int extra = 1;

    /**
     * Station Ssid
     */
    public String ssid = null;
    
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
	 * mirrored in the other. timestamp and ready are not in the parcel, so a copy read back has
	 * their defaults.
	 */
	private TPDevice(Parcel in){
		type = in.readInt();
		name = in.readString();
		mac = in.readString();
		ip = in.readString();
		software = in.readString();
		hardware = in.readString();
		sn = in.readString();
		inputChannel = in.readInt();
		batteryPower = in.readInt();
		volumeSilent = in.readInt();
		volume = in.readInt();
		soundMode = in.readInt();
		for(int i=0;i<3;i++){
			soundTrebleAltoBass[i] = in.readInt();
		}
		int soundNum = 11;
		for(int k=0;k<soundNum;k++){
			soundEqualizer[k] = in.readInt();
		}
		autoPowerOffTime = in.readInt();
		extra = in.readInt();
		ssid = in.readString();
	}
	
	/**
	 * Android finds the Parcelable creator by this field name, so it must stay public static and
	 * be named CREATOR.
	 */
	public static final Parcelable.Creator<TPDevice> CREATOR = new Creator<TPDevice>() {  
        @Override  
        public TPDevice createFromParcel(Parcel source) {  
            return new TPDevice(source);  
        }  
        @Override  
        public TPDevice[] newArray(int size) {  
            return new TPDevice[size];  
        }  
    }; 

    /**
     * No file descriptors are written, so there are no content flags.
     */
    @Override  
	public int describeContents() {  
		return 0;
	}
	
	@Override  
	public void writeToParcel(Parcel dest, int flags) {   
		dest.writeInt(type);  
		dest.writeString(name);  
		dest.writeString(mac);  
		dest.writeString(ip);  
		dest.writeString(software);  
		dest.writeString(hardware);
		dest.writeString(sn);
		dest.writeInt(inputChannel);
		dest.writeInt(batteryPower);
		dest.writeInt(volumeSilent);
		dest.writeInt(volume);
		dest.writeInt(soundMode);
		// Writes three treble/alto/bass values, then all 11 equalizer slots; the Parcel
		// constructor reads the same counts.
		for(int i=0;i<3;i++){
			dest.writeInt(soundTrebleAltoBass[i]);
		}
		int soundNum = 11;
		for(int k=0;k<soundNum;k++){
			dest.writeInt(soundEqualizer[k]);
		}
		dest.writeInt(autoPowerOffTime);
		dest.writeInt(extra);
		dest.writeString(ssid);
	} 
	
	/**
	 * Initializ a device parsing device information from bytes array
	 * @param data the raw device information
	 * @throws IllegalArgumentException data is null or empty
	 * */
	public TPDevice(byte[] data) {
		if(data==null || data.length==0){
			throw new IllegalArgumentException();
		}
		// Walks the buffer as records ending at 0x1f or at the end of data. For example
		// "product_type:1" sets type to 1, and unknown keys are ignored. The treble/alto/bass and
		// equalizer records carry their 3 and 10 values as 0x1f-separated fields.
		int index=0;
		
		String record = null;
		
		while(index < data.length){
			int recordLen = 0;
			byte[] recData = new byte[0];
			String head = new String(data, index, data.length-index);
			int valueSeparators = head.startsWith("product_sound_treble_alto_bass:") ? 2
					: head.startsWith("product_sound_equalizer:") ? 9 : 0;
			
			// Stops at the next 0x1f past the record's values or at the end of the buffer; index
			// then moves one past the separator. An empty record is skipped.
			while(index+recordLen<data.length && (data[index+recordLen]!=0x1f || valueSeparators-- > 0)){
				recordLen++;
			}
			if(recordLen>0) {
				recData = new byte[recordLen];
				for(int j=0;j<recordLen;j++){
					recData[j] = data[index+j];
				}
			}
			index = index+recordLen+1;
			
			// Each record's charset is guessed on its own, and gb2312 is used when no listed
			// charset round-trips.
			String charset = TddpStringUtils.detectCharset(recData);
			if(charset==null){
				charset = "gb2312";
			}
			try {
				record = new String(recData, charset);
			} catch (UnsupportedEncodingException e) {
				LogUtil.error("TPDevice", "Un supported Encoding!");
				e.printStackTrace();
			}
			
			if(record!=null){
				if(record.startsWith("product_type:")){
					// parseInt throws NumberFormatException on a non-numeric value; nothing here
					// catches it, so construction stops.
					type = Integer.parseInt(record.substring("product_type:".length()));
				}else if(record.startsWith("product_name:")){
					name = record.substring("product_name:".length());
				}else if(record.startsWith("product_mac:")){
					mac = record.substring("product_mac:".length());
				}else if(record.startsWith("product_software:")){
					software = record.substring("product_software:".length());
				}else if(record.startsWith("product_hardware:")){
					hardware = record.substring("product_hardware:".length());
				}else if(record.startsWith("product_sn:")){
					sn = record.substring("product_sn:".length());
				}else if(record.startsWith("product_input_channel:")){
					inputChannel = Integer.parseInt(record.substring("product_input_channel:".length()));
				}else if(record.startsWith("product_battery_power:")){
					batteryPower = Integer.parseInt(record.substring("product_battery_power:".length()));
				}else if(record.startsWith("product_volume_silent:")){
					volumeSilent = Integer.parseInt(record.substring("product_volume_silent:".length()));
				}else if(record.startsWith("product_volume:")){
					volume = Integer.parseInt(record.substring("product_volume:".length()));
				}else if(record.startsWith("product_sound_mode:")){
					soundMode = Integer.parseInt(record.substring("product_sound_mode:".length()));
				}else if(record.startsWith("product_sound_treble_alto_bass:")){
					String[] trebleAltoBassStr = record.substring("product_sound_treble_alto_bass:".length()).split("\\x1f");
					// Applied only when exactly 3 values are present; otherwise the earlier values
					// stay.
					if(trebleAltoBassStr!=null && trebleAltoBassStr.length==3){
						for(int n=0;n<trebleAltoBassStr.length;n++){
							soundTrebleAltoBass[n] = Integer.parseInt(trebleAltoBassStr[n]);
						}
					}
				}else if(record.startsWith("product_sound_equalizer:")){
					String[] soundEqualizerStr = record.substring("product_sound_equalizer:".length()).split("\\x1f");
					int soundEqValue = 10;
					// Only a 10-value list is accepted, and it fills slots 0 to 9; slot 10 keeps
					// its value.
					if(soundEqualizerStr!=null && soundEqualizerStr.length==soundEqValue){
						for(int k=0;k<soundEqualizerStr.length;k++){
							soundEqualizer[k] = Integer.parseInt(soundEqualizerStr[k]);
						}
					}
				}else if(record.startsWith("product_auto_power_off_time:")){
					autoPowerOffTime = Integer.parseInt(record.substring("product_auto_power_off_time:".length()));
				}else if(record.startsWith("product_sta_ssid:")){
					ssid = record.substring("product_sta_ssid:".length());
				}
			}
		}
	}
	
	/**
	 * Construct TPDevice by string(before parcel)
	 * @param data device info string
	 * @throws IllegalArgumentException data error
	 * */
	@SuppressLint("NewApi")
	public TPDevice(String data){
		if (null==data || data.isEmpty()) {
			throw new IllegalArgumentException();
		}
		
		// Positional fields in order: type, name, mac, software, hardware, sn, ip.
		String[] records = data.split("\\x1f");
		if (null==records || records.length<6) {
			LogUtil.error("TPDevice", "split data error, record size:"+records.length);
			throw new IllegalArgumentException();
		}
		// Any exception in here, including an index past the end or a bad number, is rethrown as a
		// bare IllegalArgumentException.
		try {
			this.type = Integer.parseInt(records[0]);
			this.name = records[1];
			this.mac = records[2];
			this.software = records[3];
			this.hardware = records[4];
			this.sn = records[5];
			this.ip = records[6];
			if (null==this.name || null==this.mac 
					|| !this.mac.matches("([A-Fa-f0-9]{2}[-:]){5}[A-Fa-f0-9]{2}")
					|| null==this.software
					|| null==this.hardware
					|| null==this.ip
					|| !this.ip.matches("(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)){3}")
					) {
				throw new IllegalArgumentException();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException();
		}	
	}
	
	/**
	 * Set last update timestamp
	 * @param timestamp
	 * */
	public void setTimestamp(long timestamp){
		this.timestamp = timestamp;
	}
	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("Device {\n");
		
		// Only type 1 has a name; every other value prints as unknown.
		if(type==1){
			sb.append("[Type:wifi_speaker] \n");
		}else{
			sb.append("[Type:unknow] \n");
		}
		sb.append("[Name:"+name+"] \n");
		sb.append("[Mac:"+mac+"] \n");
		sb.append("[Ip:"+ip+"] \n");
		sb.append("[HardVer:"+hardware+"] \n");
		sb.append("[Sn:"+sn+"] \n");
		sb.append("[InputChannel:"+inputChannel+"] \n");
		sb.append("[BatteryPower:"+batteryPower+"] \n");
		sb.append("[Volume:"+volume+"] \n");
		
		// Labels follow the soundMode table in the field doc, and any value outside 0-9 prints as
		// Error.
		switch (soundMode) {
		case 0:
			sb.append("[SoundEqMode:自定义] \n");
			break;
		case 1:
			sb.append("[SoundEqMode:默认] \n");
			break;
		case 2:
			sb.append("[SoundEqMode:流行] \n");
			break;
		case 3:
			sb.append("[SoundEqMode:摇滚] \n");
			break;
		case 4:
			sb.append("[SoundEqMode:人声] \n");
			break;
		case 5:
			sb.append("[SoundEqMode:爵士] \n");
			break;
		case 6:
			sb.append("[SoundEqMode:民谣] \n");
			break;
		case 7:
			sb.append("[SoundEqMode:古典] \n");
			break;
		case 8:
			sb.append("[SoundEqMode:舞曲] \n");
			break;
		case 9:
			sb.append("[SoundEqMode:朗读] \n");
			break;
		default:
			sb.append("[SoundEqMode:Error] \n");
			break;
		}
		sb.append(" TAB:");
		sb.append(soundTrebleAltoBass[0]+" ");
		sb.append(soundTrebleAltoBass[1]+" ");
		sb.append(soundTrebleAltoBass[2]+"] \n");
		sb.append("[SoundEq:");
		// Prints only the first 10 of the 11 equalizer slots.
		int soundNum = 10;
		for(int k=0;k<soundNum;k++){
			sb.append(soundEqualizer[k]);
			if(k<soundNum-1){
				sb.append(" ");
			}
		}
		sb.append("] \n");
		
		sb.append("[Station ssid:"+ssid+"] \n");
		
		sb.append("}\n");
		return sb.toString();
	}
}
