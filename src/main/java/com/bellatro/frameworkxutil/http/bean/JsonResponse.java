/*
 * Gson model of the server's envelope, with two pairs of status fields and a raw data element that
 * callers convert on demand through the getData overloads.
 */
package com.bellatro.frameworkxutil.http.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * 服务器返回的统一结构：status/message 或 code/msg，加上 data
 */
public class JsonResponse
{
    public static final String SUCCESS = "2000000";

    public String status;
    public String message;
    public String code;
    public String msg;
    public JsonElement data;

    public String getStatus()
    {
        return status;
    }

    public String getMessage()
    {
        return message;
    }

    public String getCode()
    {
        return code;
    }

    public String getMsg()
    {
        return msg;
    }

    public boolean isOk()
    {
        // Comparing from the constant keeps a missing status false instead of throwing; isCode
        // does the same for code.
        return SUCCESS.equals(status);
    }

    public boolean isCode()
    {
        return SUCCESS.equals(code);
    }

    public <T> T getData(Class<T> clazz)
    {
        // A new Gson is built on each call; a data value that does not fit clazz makes fromJson
        // throw.
        return data == null ? null : new Gson().fromJson(data, clazz);
    }

    public <T> T getData(TypeToken<T> token)
    {
        return data == null ? null : (T) new Gson().fromJson(data, token.getType());
    }

    public String getData()
    {
        if (data == null || data.isJsonNull())
        {
            return null;
        }
        // A primitive is returned unquoted, e.g. the string abc, while objects and arrays come
        // back as JSON text.
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
