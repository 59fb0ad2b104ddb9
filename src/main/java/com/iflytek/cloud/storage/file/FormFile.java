/*
 * Describes one file part of an upload form: the form field name, the file name and either a path
 * or compressed spx bytes. HttpUtil.buildMultiPartBody uses speexData when it is set and otherwise
 * reads the file at filePath through getDefaultValue. fmt has only a setter here.
 */
package com.iflytek.cloud.storage.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 上传表单中的一个文件
 */
public class FormFile {

	private String name;
	private String fileName;
	private String filePath;
	private String fmt;
	/** pcm压缩后的spx数据 */
	private byte[] speexData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFmt(String fmt) {
		this.fmt = fmt;
	}

	public byte[] getSpeexData() {
		return speexData;
	}

	public void setSpeexData(byte[] speexData) {
		this.speexData = speexData;
	}

	/**
	 * 读取路径下文件的内容，读不到时为空数组
	 */
	public byte[] getDefaultValue() {
		// filePath must be set first; new File with a null path throws NullPointerException.
		File file = new File(filePath);
		// The buffer is sized from the file length, which is 0 for a missing file; readFully then
		// needs exactly that many bytes, so a file that shrank ends in EOFException.
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(data);
		} catch (IOException e) {
			return new byte[0];
		}
		return data;
	}
}
