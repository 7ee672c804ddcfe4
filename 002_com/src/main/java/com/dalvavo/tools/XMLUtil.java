/*
 * Reflection helpers that map between flat objects and text. parseXml creates an instance of the
 * given class at the element named after the class's simple name and fills it from the child
 * elements, calling a String setter for each child. toQueryString and toParameters read every
 * declared field of an object into a query string or a Parameters map.
 */
package com.dalvavo.tools;

import android.util.Xml;

import com.teltavik.tools.MyApplication;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtil {

    public static Object parseXml(Class clazz, InputStream is) {
        Object obj = null;
        try {
            XmlPullParser xmlPullParser = android.util.Xml.newPullParser();
            xmlPullParser.setInput(is, "UTF-8");
            //产生第一个事件
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String attr = xmlPullParser.getName();

                        // A start tag whose name equals the class's simple name creates a new
                        // instance; a later tag of that name creates a fresh one and replaces the
                        // earlier instance.
                        if (attr.equals(clazz.getSimpleName())) {
                            obj = clazz.newInstance();
                        }
                        String type = clazz.getSimpleName();
                        // Each other start tag after that is treated as a text element: its name
                        // is matched to a field and nextText gives the value, which moves the
                        // parser to that element's end tag.
                        if (obj != null && !attr.equals(clazz.getSimpleName())) {
                            String[] datas = new String[2];
                            String aData = attr;
                            datas[0] = aData;
                            String bData = xmlPullParser.nextText();
                            datas[1] = bData;
                            setFieldValue(obj, datas);
                        }


                        break;
                    case XmlPullParser.END_TAG:
                        // The object is returned at the closing tag of the class element; elements
                        // after it are not read.
                        if (xmlPullParser.getName().equals(clazz.getSimpleName())) {
                            return obj;
                        }
                        break;

                }
                eventType = xmlPullParser.next();
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result is null when no element named after the class appeared, or when parsing
        // failed before one did.
        return obj;
    }

    /**
     * 将实体对象的成员变量值生成请求数据
     *
     * @return
     */
    public static String toQueryString(Object obj) {
        String content = "";

        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            StringBuilder sb = new StringBuilder();
            for (Field f : fields) {
                f.setAccessible(true);
                String fieldName = f.getName();
                Object val = f.get(obj);

                // The first two characters of each field name are dropped, so a field named
                // mUserId gives the key UserId; a null field value is appended as the text null.
                sb.append(fieldName.substring(2));
                sb.append("=");
                sb.append(val);
                sb.append("&");
            }

            // Removes the trailing ampersand; with no declared fields the builder is empty,
            // substring(0, -1) throws, and the catch returns empty text.
            content = sb.toString().substring(0, sb.length() - 1);
            MyApplication.writeLog(String.format("content(%s)", content));
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        }

        return content;
    }

    /**
     * Looks for a public setter named set plus the capitalised field name that takes a String; for
     * example, a field name uses setName(String). When no such setter exists, the exception is
     * printed and that field is skipped.
     */
    private static void setFieldValue(Object obj, String[] datas) {
        Field[] fields = obj.getClass().getDeclaredFields();
        for (Field f : fields) {
            f.setAccessible(true);
            if (f.getName().equals(datas[0])) {
                if (datas[1] == null)
                    continue;
                try {
                    Method setMethod = obj.getClass().getMethod("set" + f.getName().substring(0, 1)
                            .toUpperCase() + f.getName().substring(1), String.class);
                    setMethod.invoke(obj, datas[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将实体类的成员变量名及值按照规则生成Parameters对象数据
     *
     * @param obj
     * @return
     */
    public static Parameters toParameters(final Object obj) {
        Parameters parameters = new Parameters();
        parameters.clear();

        Class<?> cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            try {
                String name = field.getName();
                // Unlike toQueryString, this keeps the full field name; String.valueOf turns a
                // null field into the text null, and a field that cannot be read is logged and
                // skipped.
                String value = String.valueOf(field.get(obj));
                parameters.put(name, value);
            } catch (Exception ex) {
                MyApplication.writeException(ex);
            }
        }

        return parameters;
    }

}
