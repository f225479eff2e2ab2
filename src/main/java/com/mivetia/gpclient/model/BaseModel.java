package com.mivetia.gpclient.model;

import java.io.Serializable;

/**
 * 模型基类
 */
public interface BaseModel extends Cloneable,Serializable {
}
