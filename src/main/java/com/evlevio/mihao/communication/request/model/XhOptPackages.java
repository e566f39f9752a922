/*
 * Holds the ids of the optional packages to add, starting as an empty list rather than null, and
 * renders itself as JSON through a new Gson on each call, always passed through the
 * instrumentation wrapper.
 */
package com.evlevio.mihao.communication.request.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 网厅Xh接口模型：可选包 <BR>
 */

public class XhOptPackages implements Serializable {

    /**
     * 要加入的可选包ID列表
     */
    public List<String> optProdId = new ArrayList<String>();
    
    
    /**
     * toString方法
     * 
     * @return String
     */
    @Override
    public String toString()
    {
        Gson gson = new GsonBuilder().create();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }
}
