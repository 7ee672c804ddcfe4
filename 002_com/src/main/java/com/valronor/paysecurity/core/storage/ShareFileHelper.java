package com.valronor.paysecurity.core.storage;

import android.os.Environment;

import com.valronor.paysecurity.util.FileOp;

import java.io.File;

import org.json.JSONArray;

/**
 * The list of apps that carry the SDK, shared by them in one file on external storage
 * (valronor/appinfos.json, a JSON array of AppStorage's app objects). Empty when there is none.
 */
public class ShareFileHelper
{
    public static JSONArray getAppInfos()
    {
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), "valronor/appinfos.json");
            if (file.exists())
                return new JSONArray(FileOp.readFileExt(file.getPath()));
        }
        catch (Exception e)
        {
        }
        return new JSONArray();
    }
}
