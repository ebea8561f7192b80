/*
 * Wraps calls to a .NET-style SOAP web service. Each WebClass method builds a request for the
 * named operation and sends it as a SOAP 1.1 envelope to the FhmurlNew endpoint. It then unwraps
 * the returned DataSet diffgram down to its NewDataSet node. Every address constant is built from
 * one base read from the system property webservice.url at class load, so changing that property
 * moves all of them together. format turns numeric text from such responses into display strings.
 */
package com.example.lj032.myapplication;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebClass<T> extends SoapObject {
    /**
     * 用静态变量保存WebService地址
     */
    public static final String FhmNameSpace = "http://tempuri.org/";
    //服務器主網址(系統屬性 webservice.url 可指向別的服務器)
    public static final String orgurl = System.getProperty("webservice.url", "https://www.service.example:8089");

    //服務器網址
    public static final String Fhmurl = orgurl + "/WebService1.asmx";

    //服務器網址
    public static final String FhmurlNew = orgurl + "/WebServiceContact.asmx";

    //服務器網址(登入網址)
    public static final String Fhmurllogin = orgurl + "/WebServicelogin.asmx";

    //服務器app網址
    public static final String str_downurl = orgurl + "/fhmmobileapp.apk";

    //服務器版本網址
    public static final String str_versionurl = orgurl + "/output.json";

    //數值欄按格式顯示(如 "%.2f"), 空欄(ksoap2 給的 "anyType{}")顯示為空白
    public static String format(String format, String value) {
        // The placeholder is checked first because Double.parseDouble cannot read it. Any other
        // text must parse as a number, so format("%.2f", "3.14159") gives "3.14", and a null value
        // throws.
        return value.equals("anyType{}") ? "" : String.format(format, Double.parseDouble(value));
    }

    /**
     * This is an ordinary method, not a constructor, since it declares a return type. It sends one
     * Name property and returns the NewDataSet node, or null both when the call throws and when
     * the result set is empty.
     */
    public SoapObject WebClass(String Getmethod, String Name) {
        // 获取SoapObject对象(WebService包空间, 调用的方法名称)
        SoapObject request = new SoapObject(FhmNameSpace, Getmethod);

        // 设置需要的WebService参数
        request.addProperty("Name", Name);// 参数名和参数值

        // 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // 设置soapObject对象
        envelope.bodyOut = request;

        // 设置是否调用的DotNet开发的WebService
        envelope.dotNet = true;
        // 等价于envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);

        // The SOAPAction sent below is the namespace with the method name appended, and it must
        // match an operation the service exposes.
        HttpTransportSE httpTransportSE = new HttpTransportSE(FhmurlNew);
        try {
            // 调用WebService
            httpTransportSE.call(FhmNameSpace + Getmethod, envelope);
            System.out.println("调用WebService成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("调用WebService服务失败");
            // Any transport or parsing exception is reported only on the console and becomes null,
            // the same value callers get for an empty result.
            return null;
        }

        // 获取返回的数据
        SoapObject partsoapobject = (SoapObject) envelope.bodyIn;

        // 获取返回的结果
        SoapObject methodResult = (SoapObject) partsoapobject.getProperty(0);
        // 获取返回的结果
        SoapObject diffgram = (SoapObject) methodResult.getProperty("diffgram");
        // The response is read as method result, then diffgram, then NewDataSet. An empty diffgram
        // prints as anyType{}, which is treated as no rows.
        if (!diffgram.toString().equals("anyType{}")) {
            return (SoapObject) diffgram.getProperty("NewDataSet");
        }
        return null;
    }


    /**
     * Same exchange as the one-argument form, but it sends five positional parameters named Str1
     * to Str5. It returns null on failure and on an empty result in the same way.
     */
    public SoapObject WebClass(String Getmethod, String Str1, String Str2, String Str3, String Str4, String Str5) {
        // 获取SoapObject对象(WebService包空间, 调用的方法名称)
        SoapObject request = new SoapObject(FhmNameSpace, Getmethod);


        // keys and values pair by index, so the properties are added in the order Str1 through
        // Str5.
        String [] keys = {"Str1", "Str2", "Str3", "Str4", "Str5"};
        String [] values={Str1, Str2, Str3, Str4, Str5};
        for(int i=0;i<keys.length;i++)
        {
            request.addProperty(keys[i],values[i]);
        }


        // 实例化SoapSerializationEnvelope，传入WebService的SOAP协议的版本号
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // 设置soapObject对象
        envelope.bodyOut = request;

        // 设置是否调用的DotNet开发的WebService
        envelope.dotNet = true;
        // 等价于envelope.bodyOut = request;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransportSE = new HttpTransportSE(FhmurlNew);
        try {
            // 调用WebService
            httpTransportSE.call(FhmNameSpace + Getmethod, envelope);
            System.out.println("调用WebService成功");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("调用WebService服务失败");
            return null;
        }

        // 获取返回的数据
        SoapObject partsoapobject = (SoapObject) envelope.bodyIn;

        // 获取返回的结果
        SoapObject methodResult = (SoapObject) partsoapobject.getProperty(0);
        // 获取返回的结果
        SoapObject diffgram = (SoapObject) methodResult.getProperty("diffgram");
        if (!diffgram.toString().equals("anyType{}")) {
            return (SoapObject) diffgram.getProperty("NewDataSet");
        }
        return null;
    }
}
