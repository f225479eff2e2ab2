/*
 * Keeps one saved login record in an XML file on external storage so a background service can log
 * in again without user input. The constructor resolves the file path into ExPath and creates an
 * empty file if none exists. LoadStartUpInfo parses that file into a StartUpInfo and also fills
 * the host and port that getHost and getPort return, so those getters give null until a load has
 * found HOST and PORT elements. SaveStartUpInfo rebuilds the whole document with a single User
 * element and overwrites the file, and DelAccountFile removes it.
 */
package com.valvovik.service;

import android.os.Environment;

import com.valvovik.define.StartUpInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AccountManager {
	
	private String mHost;   //主机地址
	private Integer mPort;  //主机端口
	private String mAccount;    //自动登录用户名
	private  boolean mAutoLogin;    //自动登录标志
	
	/**
	 * Full path of Accounts.xml, set by CheckXMLFile during construction; every later read, write
	 * and delete goes through it.
	 */
	private String ExPath;

	/*
	 * 检测文件是否存在 如果不存在则建立一个新的文件
	 */
	private boolean CheckXMLFile() {
		File file;
		// The path is built even when no card is mounted, so the file path below is the same
		// either way; only creating the directory depends on the mount state.
		String EXTERN_PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath()+ "/IMSample" + "/";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			EXTERN_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath()+ "/IMSample" + "/";
			file = new File(EXTERN_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		// If the file cannot be created, the IOException is only printed and the path is still
		// recorded, so later loads fail inside their own try block.
		file = new File(EXTERN_PATH+"Accounts.xml");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		ExPath = file.getPath();
		System.out.println("XML:"+ExPath);
		return true;
	}
	
	//获取主机地址
	public String getHost(){
		return mHost;
	}
	
	//获取主机端口
	public Integer getPort(){
		return mPort;
	}
	
	/*
	 * 载入登录数据
	 */
	public StartUpInfo LoadStartUpInfo(){
		// Any field whose element is absent keeps its default, and info is returned even when
		// parsing fails.
		StartUpInfo info = new StartUpInfo();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止 DOCTYPE 以防外部实体注入（解析器不支持时忽略）
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
		}
		DocumentBuilder db;
		try {
			db = dbf.newDocumentBuilder();
			// A newly created empty file has no root element, so parse throws and the catch below
			// returns the default info.
			Document dt = db.parse("file://" + ExPath);
			NodeList UserList = dt.getElementsByTagName("User");
			// When there are several User elements, each overwrites the values of the one before,
			// so the last User wins.
			for (int i = 0; i < UserList.getLength(); i++) {
				Node User = UserList.item(i);
				for (Node node = User.getFirstChild(); node != null; node = node
						.getNextSibling()) {
					// Skips the whitespace text nodes that lie between the child elements.
					if (node.getNodeType() != Node.ELEMENT_NODE) continue;
					// an element saved with an empty value reads back as ""
					if (node.getFirstChild() == null) node.appendChild(dt.createTextNode(""));
					System.out.println(node.getNodeName() + ":"
							+ node.getFirstChild().getNodeValue());
					// Numeric fields go through Integer.parseInt; a non-numeric or empty value
					// throws NumberFormatException, which ends the whole loop and leaves every
					// later element unread.
					if (node.getNodeName().equals("IP"))    info.dwIP = Integer
							.parseInt((node.getFirstChild().getNodeValue()));
					if (node.getNodeName().equals("ID"))    info.szAccount = node.getFirstChild().getNodeValue();
					if (node.getNodeName().equals("VERSION"))    info.szVersion = node.getFirstChild().getNodeValue();
					if (node.getNodeName().equals("MAC"))    info.szMac= node.getFirstChild().getNodeValue();
					
					if (node.getNodeName().equals("LOGINSTATUS"))    info.iLoginStatus = Integer
							.parseInt((node.getFirstChild().getNodeValue()));
					if (node.getNodeName().equals("NICKNAME"))    info.szNickName = node.getFirstChild().getNodeValue();
					if (node.getNodeName().equals("PSW"))    info.szPassword = node.getFirstChild().getNodeValue();
					if (node.getNodeName().equals("ENCODETYPE"))    info.iEncodeType = Integer
							.parseInt((node.getFirstChild().getNodeValue()));
					if (node.getNodeName().equals("APPCAT"))    info.iAppcat= Integer
							.parseInt((node.getFirstChild().getNodeValue()));
					
					// HOST and PORT go into this object's fields rather than into info, which is
					// why callers read them through getHost and getPort after loading.
					if (node.getNodeName().equals("HOST"))    mHost = node.getFirstChild().getNodeValue();
					if (node.getNodeName().equals("PORT"))    mPort = Integer
					.parseInt((node.getFirstChild().getNodeValue()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}
	
	// 构造函数
	public AccountManager() {
		// 检测文件是否存在
		if (!CheckXMLFile()) {
			System.out.println("XML文件不存在！");
		}
	}

	/*
	 * 保存Xml 文档
	 */
	private void WriteXmlFile(Document doc, Writer w, String encoding) {
		// Transformer failures are rethrown as RuntimeException, which the catch of Exception in
		// SaveStartUpInfo then handles.
		try {
			Source source = new DOMSource(doc);
			Result result = new StreamResult(w);
			Transformer xformer = TransformerFactory.newInstance()
					.newTransformer();
			// This property only sets the label in the XML declaration; the Writer passed in
			// decides the bytes actually written.
			xformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			xformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}
	
	/*
	 * 建立节点名称 并且在 指定节点下
	 * 建立元素 并且填充值
	 */
	private void WriteElement(Document doc,Element root,String Name,String Value){
		// Each value is stored as the element's text child, the layout that LoadStartUpInfo reads
		// back through getFirstChild.
		Element ele = doc.createElement(Name);
		ele.appendChild(doc.createTextNode(Value));
		root.appendChild(ele);
	}
	
	/*
	 * 保存登录信息
	 */
	public void SaveStartUpInfo(String Host,Integer Port,StartUpInfo info){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = dbf.newDocumentBuilder();
		} catch (Exception e) {
		}
		// A new empty Document is built instead of editing the existing file, so the saved file
		// always holds exactly one User.
		Document doc = builder.newDocument();
		Element root = doc.createElement("Accounts");
		doc.appendChild(root);
		
		Element UserNode = doc.createElement("User");
		root.appendChild(UserNode);
		
		WriteElement(doc,UserNode,"ID",info.szAccount);
		// Numbers are written with String.valueOf so that LoadStartUpInfo can read them back with
		// Integer.parseInt.
		WriteElement(doc,UserNode,"IP",String.valueOf(info.dwIP));
		WriteElement(doc,UserNode,"VERSION",info.szVersion);
		WriteElement(doc,UserNode,"MAC",info.szMac);
		
		WriteElement(doc,UserNode,"LOGINSTATUS",String.valueOf(info.iLoginStatus));
		WriteElement(doc,UserNode,"NICKNAME",info.szNickName);
		WriteElement(doc,UserNode,"PSW",info.szPassword);
		WriteElement(doc,UserNode,"ENCODETYPE",String.valueOf(info.iEncodeType));
		WriteElement(doc,UserNode,"APPCAT",String.valueOf(info.iAppcat));
		
		WriteElement(doc,UserNode,"HOST",Host);
		// Port must not be null here, since toString is called on it directly.
		WriteElement(doc,UserNode,"PORT",Port.toString());
		
		FileOutputStream fos;
		try {
			// FileOutputStream truncates the existing file before the transformer writes the new
			// content.
			fos = new FileOutputStream(ExPath);
			OutputStreamWriter outwriter = new OutputStreamWriter(fos);
			WriteXmlFile(doc, outwriter, "UTF-8");
			// Closing the writer flushes its buffered characters into fos; closing only fos would
			// drop them.
			outwriter.close();
			fos.close();
			System.out.println("----====XML 保存成功!====----");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 删除用户帐号文件
	 */
	public boolean DelAccountFile() {
		// Returns false if the file does not exist or cannot be removed; ExPath still points at
		// it, so a later save creates it again.
		File file = new File(ExPath);
		return file.delete();
	}

}
