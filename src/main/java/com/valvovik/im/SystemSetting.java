/*
 * Keeps one app-wide push-message flag in an XML file named Config.xml under an IMSample folder on
 * external storage. The constructor loads it at once: CheckXMLFile fixes the file path in ExPath
 * and reports whether the file already existed, and LoadConfig then either parses the file or
 * writes a fresh default file through NewConfig. setPushStatus changes the in-memory SysConfig and
 * rewrites the whole file via SaveConfig, while getPushStatus reads only memory. ExPath must be
 * set by CheckXMLFile before NewConfig, SaveConfig or the parse use it.
 */
package com.valvovik.im;

import android.os.Environment;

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

public class SystemSetting {
	/**
	 * Shared instance handed out by getInstance; null until the first call.
	 */
	private static SystemSetting mSysSetting=null;
	/**
	 * Full path of Config.xml, set by CheckXMLFile and reused for every later read and write.
	 */
	private String ExPath;
	private SysConfig MyConfig= null;
	public SystemSetting(){
		MyConfig=LoadConfig();
	}
	/**
	 * Returns false only when Config.xml was missing and has just been created empty, which tells
	 * LoadConfig to write defaults instead of parsing; the other paths record ExPath and return
	 * true.
	 */
	private boolean CheckXMLFile()
    {
		String EXTERN_PATH=android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+ "/IMSample" + "/";
        File f=null;
        String state = android.os.Environment.getExternalStorageState();
        // The folder is created only when external storage is mounted; otherwise the path is still
        // built and the file creation below is attempted directly.
        if(state.equals(android.os.Environment.MEDIA_MOUNTED)){
			EXTERN_PATH=android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+ "/IMSample" + "/";
            f=new File(EXTERN_PATH);
            if(!f.exists()){
                f.mkdirs();
            }
        }
        File file = new File(EXTERN_PATH+"Config.xml");
        if(!file.exists())
        {
            try
            {
                file.createNewFile();
                ExPath=file.getPath();
                return false;
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        ExPath=file.getPath();
        System.out.println("XML:" + ExPath);
        return true;
    }
	public static SystemSetting getInstance()
    {
        // The first call runs the constructor, which already touches storage and loads the file;
        // later calls return that same object.
        if (mSysSetting==null)
        {
        	mSysSetting=new SystemSetting();
        }
        return mSysSetting;
    }
	/**
	 * Serialises doc into w. encoding only names the charset in the XML declaration; the bytes
	 * come from the Writer's own charset, so the two must agree. Errors are thrown to the caller.
	 */
	private void WriteXmlFile(Document doc, Writer w,
			String encoding) {
		try {
			/**
			 * Source 源 将被读取为 XML 的源。可能的输入是 DOMSource
			 * 由 DOM 树组成，并定义 InputSource 其中包括用于 SAX1 或 SAX2 解析器的 SAXSource （Source为DOMSource提供了可用的表单）
			 * (Source为SAXSource提供了可用的表单 );Result 结果 Result 定义转换 的XML 树的结果，设置使用 ContentHandler 接口和
			 */
			Source source = new DOMSource(doc);

			// The transformer writes into w but does not close it; callers close the writer after
			// this returns.
			Result result = new StreamResult(w);
			/**
			 * 定义如何转换 Source 变为 Result 的对象。 Transformer 使用 TransformerFactory 创建
			 * Transformer 实例的 newTransformer() 方法： Transformer transformer =
			 * factory.newTransformer(stylesheet);
			 */
			Transformer xformer = TransformerFactory.newInstance()
					.newTransformer();
			// 设置输出编码
			xformer.setOutputProperty(OutputKeys.ENCODING, encoding);

			// No stylesheet is set, so this identity transform copies the DOM tree unchanged into
			// the output.
			xformer.transform(source, result);

		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (TransformerException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Adds <Name>Value</Name> as the last child of root; e.g. PUSHMESSAGE with "0" gives
	 * <PUSHMESSAGE>0</PUSHMESSAGE>.
	 */
	private void WriteElement(Document doc,Element root,String Name,String Value)
    {
        Element ele = doc.createElement(Name);

        ele.appendChild(doc.createTextNode(Value));
        root.appendChild(ele);
    }
	/**
	 * Writes the default document <System><Config><PUSHMESSAGE>0</PUSHMESSAGE></Config></System>
	 * to ExPath, the same shape SaveConfig writes and LoadConfig reads.
	 */
	private void NewConfig()
	{
		/**
		 * DocumentBuilderFactory工厂的定义来将xml文档转化为DOM文档对象
		 */
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		
		try {
			builder = dbf.newDocumentBuilder();
		} catch (Exception e) {
		}

		Document doc = builder.newDocument();
		Element root = doc.createElement("System");
		doc.appendChild(root);

		Element CfgNode = doc.createElement("Config");
		root.appendChild(CfgNode);

		WriteElement(doc, CfgNode, "PUSHMESSAGE", "0");

		try {
			// FileOutputStream truncates an existing file, so the whole document is rewritten each
			// time.
			FileOutputStream fos = new FileOutputStream(ExPath);
			OutputStreamWriter outwriter = new OutputStreamWriter(fos);
			WriteXmlFile(doc, outwriter, "UTF-8");
			// Closing the writer first flushes its buffered characters into fos; on Android the
			// writer's default charset is UTF-8, matching the declared encoding.
			outwriter.close();
			fos.close();
			System.out.println("----====XML 配置保存成功!====----");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the full document from MyConfig and overwrites Config.xml; does nothing while
	 * MyConfig is null.
	 */
	private void SaveConfig()
    {
        if (MyConfig != null)
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = null;

            try
            {
                builder = dbf.newDocumentBuilder();
            } catch (Exception e)
            {
            }

            Document doc = builder.newDocument();
            Element root = doc.createElement("System");
            doc.appendChild(root);

            Element CfgNode = doc.createElement("Config");
            root.appendChild(CfgNode);

            // Stores the current integer as text, e.g. 1 becomes <PUSHMESSAGE>1</PUSHMESSAGE>.
            WriteElement(doc, CfgNode, "PUSHMESSAGE", MyConfig.getPushMessage().toString());

            try
            {
                FileOutputStream fos = new FileOutputStream(ExPath);
                OutputStreamWriter outwriter = new OutputStreamWriter(fos);
                WriteXmlFile(doc, outwriter, "UTF-8");
                outwriter.close();
                fos.close();
                System.out.println("----====XML 配置保存成功!====----");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
	/**
	 * Starts from a new SysConfig and overwrites only the fields found in the file; a parse or
	 * number error is printed and the config keeps whatever was set before it.
	 */
	private SysConfig LoadConfig()
    {
		SysConfig config;
        if (CheckXMLFile())
        {
        	config= new SysConfig();
            /**
    		 * DocumentBuilderFactory工厂的定义来将xml文档转化为DOM文档对象
    		 */
    		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    		// 禁止 DOCTYPE，避免解析外部实体；解析器不支持该特性时忽略
    		try {
    			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    		} catch (Exception e) {
    		}

            try {
                /**
        		 * Document代表着整个XML文档的对象
        		 * 应用程序可用它来遍历这棵树(using the Node interface to manipulate the tree's nodes)，
        		 * 或者使用特定的方法getElementsByTagName (tagname)找到的
        		 * tagname 命名的所有 Element节点的NodeList。
        		 */
                DocumentBuilder db = dbf.newDocumentBuilder();
                // The path is turned into a file URI for the parser.
                Document doc = db.parse("file://" + ExPath);
                /**
                 * NodeList 接口提供了节点的有序集合的抽象定义。 一般能通过节点的名称来访问特定的项目
                 */
                NodeList CfgList = doc.getElementsByTagName("Config");
                // 节点项目大于0
                if (CfgList.getLength() > 0)
                {
                    // Every Config element and every direct child named PUSHMESSAGE is visited, so
                    // if several appear the last one read wins.
                    for (int i = 0; i < CfgList.getLength(); i++)
                    {
                        Node Cfg = CfgList.item(i);
                        Node node = Cfg.getFirstChild();
                        while (node != null)
                        {
                            if (node.getNodeName().equals("PUSHMESSAGE"))
                            {
                                // The element's first child must be a text node holding a decimal
                                // integer, such as "0" or "1".
                                config.setPushMessage(Integer.parseInt(node.getFirstChild().getNodeValue()));
                            }
                            node = node.getNextSibling();
                        }
                    }
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        
        } else
        {
            // The file was just created empty, so defaults are written to disk and a new in-memory
            // SysConfig is used.
            NewConfig();
            config= new SysConfig();
        }

        return config;
    }
	public void setPushStatus(boolean Sw)
    {
        // The stored value is inverted: true is saved as 0 and false as 1, and the file is
        // rewritten at once.
        Integer n = Sw ? 0 : 1;
        MyConfig.setPushMessage(n);
        SaveConfig();
    }
	
	public boolean getPushStatus()
    {
        // Mirrors setPushStatus: a stored 0 reads back as true, any other number as false.
        return MyConfig.getPushMessage()==0?true:false;
    }
}
