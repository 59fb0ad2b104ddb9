/*
 * Carries a snapshot of one download's state (type, title, url, paths, status, byte counts, error
 * code, flags and an extra Bundle) between components and across processes as a Parcelable. It can
 * be filled field by field through setters, copied from another instance, built from a
 * DownloadTask, or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * must keep the same field order, because a Parcel is read back by position. getPercent derives
 * progress from currentBytes and totalBytes.
 */
package com.iflytek.download;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.download.task.DownloadTask;

/**
 * 下载信息
 */
public class DownloadObserverInfo implements Parcelable{

	/**下载类型*/
	private int type;
	/**下载标题*/
	private String title;
	/**下载url*/
	private String url;
	/**下载文件的路径*/
	private String filePath;
	/** 指定的下载保存路径 */
	private String specifiedPath;
	/**下载描述信息*/
	private String desc;
	/** 文件 后缀名 */
	private String mimeType;
	/**下载状态*/
	private int status = -1;
	/**文件总大小*/
	private long totalBytes;
	/**已经下载的大小*/
	private long currentBytes;
	/**异常状态*/
	private int errorCode = -1;
	/**是否需要支持断点续传*/
	private boolean range;
	/**最后下载时间 */
	private long lastDownloadTime;
	/**网络类型 */
	private int netType;
	/**扩展内容 */
	private Bundle extra;
	/**是否需要通知用户*/
	private boolean visibility;

	
	/**
	 * Leaves status and errorCode at -1 and every other field at its Java default (null, 0 or
	 * false) until setters are called.
	 */
	public DownloadObserverInfo() {
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; any field added, removed or
	 * moved must change in both places, or every later value is read into the wrong field.
	 */
	public DownloadObserverInfo(Parcel in) {
		type = in.readInt();
		title = in.readString();
		url = in.readString();
		filePath = in.readString();
		specifiedPath = in.readString();
		desc = in.readString();
		mimeType = in.readString();
		status = in.readInt();
		totalBytes = in.readLong();
		currentBytes = in.readLong();
		errorCode = in.readInt();
		range = in.readInt() == 1;
		visibility = in.readInt() == 1;
		extra = in.readBundle();
		netType = in.readInt();
		lastDownloadTime = in.readLong();
	}

	/**
	 * Field-by-field copy: extra ends up as the same Bundle object, so changing its contents
	 * through one instance shows in the other.
	 */
	public DownloadObserverInfo(DownloadObserverInfo observerInfo) {
		
		type = observerInfo.getType();
		title = observerInfo.getTitle();
		url = observerInfo.getUrl();
		filePath = observerInfo.getFilePath();
		specifiedPath = observerInfo.getSpecifiedPath();
		desc = observerInfo.getDesc();
		mimeType = observerInfo.getMimeType();
		status = observerInfo.getStatus();
		totalBytes = observerInfo.getTotleBytes();
		currentBytes = observerInfo.getCurrentBytes();
		errorCode = observerInfo.getErrorCode();
		range = observerInfo.isRange();
		visibility = observerInfo.isVisibility();
		extra = observerInfo.getExtra();
		lastDownloadTime = observerInfo.getLastDownloadTime();
		netType = observerInfo.getNetType();
	}
	
	/**
	 * Copies the task's values at call time; reassigning the task's fields afterwards does not
	 * update this object, so a new instance is needed to refresh it.
	 */
	public DownloadObserverInfo(DownloadTask downloadTask) {
		
		type = downloadTask.getType();
		title = downloadTask.getTitle();
		url = downloadTask.getUrl();
		filePath = downloadTask.getFilePath();
		specifiedPath = downloadTask.getSpecifiedPath();
		desc = downloadTask.getDesc();
		mimeType = downloadTask.getMimeType();
		status = downloadTask.getStatus();
		totalBytes = downloadTask.getTotalBytes();
		currentBytes = downloadTask.getCurrentBytes();
		errorCode = downloadTask.getErrorCode();
		range = downloadTask.isRange();
		visibility = downloadTask.isVisibility();
		extra = downloadTask.getExtra();
		lastDownloadTime = downloadTask.getLastDownloadTime();
		netType = downloadTask.getNetType();
	}
	
	/**
	 * 指定文件保存的路径，不在包括文件名
	 */
	public String getSpecifiedPath() {
		return specifiedPath;
	}

	/**
	 * 指定文件保存的路径，不在包括文件名
	 * @param specifiedPath
	 */
	public void setSpecifiedPath(String specifiedPath) {
		this.specifiedPath = specifiedPath;
	}

	/**
	 * 当前下载大小
	 * @param currentBytes long 当前下载大小
	 */
	public void setCurrentBytes(long currentBytes){
		this.currentBytes = currentBytes;
	}
	
	/**
	 * 取得当前下载大小
	 * @return 当前下载大小
	 */
	public long getCurrentBytes() {	
		return currentBytes;
	}
	
	/**
	 * 错误代码
	 * @param errcode int 错误代码
	 */
	public void setErrorCode(int errcode) {
		this.errorCode = errcode;
	}
	
	/**
	 * 获取错误码
	 * @return int 错误码
	 */
	public int getErrorCode(){
		return this.errorCode;
	}
	
	/**
	 * 设置文件路径
	 * @param path 存储到指定路径
	 */
	public void setFilePath(String path) {
		this.filePath = path;
	}
	
	/**
	 * 获取下载路径
	 * @return 文件绝对路径
	 */
	public String getFilePath(){
		return this.filePath;
	}
	
	/**
	 * 获取下载文件描述信息
	 */
	public String getDesc() {
		return desc;
	}
	
	/**
	 * 设置下载文件描述信息
	 * @param desc
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	/**
	 * 设置下载状态
	 * @param status 下载状态
	 */
	public void setStatus(int status){
		this.status = status;
	}
	
	/**
	 * 获得下载状态
	 * @return 下载状态
	 */
	public int getStatus(){
		return this.status;
	}
	
	/**
	 * 设置文件总大小
	 * @param totleBytes 文件总大小
	 */
	public void setTotleBytes(long totleBytes){
		// Stores into totalBytes; getPercent divides by this value, so while it stays 0 progress
		// reads 0.
		this.totalBytes = totleBytes;
	}
	
	/**
	 * 获取文件总大小
	 * @return totalBytes 文件总大小
	 */
	public long getTotleBytes(){
		return this.totalBytes;
	}
	
	/**
	 * 设置下载任务类型
	 * @param type 下载任务类型
	 */
	public void setType(int type){
		this.type = type;
	}
	
	/**
	 * 获取下载任务类型
	 * @return int 下载任务类型
	 */
	public int getType(){
		return this.type;
	}
	
	/**
	 * 设置下载URL
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * 获得下载URL
	 */
	public String getUrl(){
		return this.url;
	}

	/**
	 * 设置下载内容名称
	 * @param title 下载内容名称
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取下载内容名称
	 * @return title 下载内容名称
	 */
	public String getTitle(){
		return this.title;
	}

	/**
	 * 下载文件后缀
	 * @param mimeType
	 */
	public void setMimeType(String mimeType){
		this.mimeType = mimeType;
	}
	
	public String getMimeType() {	
		return mimeType;
	}

	/**
	 * 获取最后的下载时间
	 * @return
	 */
	public long getLastDownloadTime() {
		return lastDownloadTime;
	}

	/**
	 * 设置最后的下载时间
	 * @param lastDownloadTime
	 */
	public void setLastDownloadTime(long lastDownloadTime) {
		this.lastDownloadTime = lastDownloadTime;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public boolean isRange() {
		return range;
	}

	public void setRange(boolean range) {
		this.range = range;
	}	

	/**
	 * 获取网络类型
	 * @return
	 */
	public int getNetType() {
		return netType;
	}

	/**
	 * 设置当前任务的网络类型
	 * @param netType
	 */
	public void setNetType(int netType) {
		this.netType = netType;
	}

	/**
	 * 获取下载的附加信息
	 * @return
	 */
	public Bundle getExtra() {
		return extra;
	}

	/**
	 * 设置下载的附加信息
	 * @param extra
	 */
	public void setExtra(Bundle extra) {
		this.extra = extra;
	}

	/**
	 * 获取当前下载的百分比
	 * @return
	 */
	public int getPercent(){
		// Returns 0 before dividing when the total is zero, so there is no division by zero.
		if(this.totalBytes == 0)
			return 0;
		
		// Multiplying by 1.0 first makes the division floating point; with plain longs 512 / 2048
		// would be 0. Example: 512 of 2048 bytes gives 0.25 * 100 = 25; the cast truncates, so
		// 2047 of 2048 gives 99, not 100. A currentBytes larger than totalBytes yields values over
		// 100.
		return (int) (1.0 * this.currentBytes / this.totalBytes * 100);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(type);
		out.writeString(title);
		out.writeString(url);
		out.writeString(filePath);
		out.writeString(specifiedPath);
		out.writeString(desc);
		out.writeString(mimeType);
		out.writeInt(status);
		out.writeLong(totalBytes);
		out.writeLong(currentBytes);
		out.writeInt(errorCode);
		// Booleans go out as 1 or 0 because the reading constructor treats only 1 as true.
		out.writeInt(range ? 1 : 0);
		out.writeInt(visibility ? 1 : 0);
		out.writeBundle(extra);
		out.writeInt(netType);
		out.writeLong(lastDownloadTime);
	}
	
/**
 * Android looks up this static CREATOR field by name when unparcelling; createFromParcel delegates
 * to the Parcel constructor, and newArray only allocates an array of the requested length.
 */
public static final Parcelable.Creator<DownloadObserverInfo> CREATOR = new Parcelable.Creator<DownloadObserverInfo>() {
		
		public DownloadObserverInfo[] newArray(int size) {
			return new DownloadObserverInfo[size];
		}
		
		public DownloadObserverInfo createFromParcel(Parcel in) {
			return new DownloadObserverInfo(in);
		}
	};
	
}
