/*
 * Sends string messages from Java into Unity scene objects through UnityPlayer.UnitySendMessage.
 * The two-argument call targets the shared default object, "MonoObject" until
 * setDefaultCallbackGameObj changes it. The three-argument call names its target on each call.
 */
package com.solnolia.extra;

import com.unity3d.player.UnityPlayer;

public class UnityUtils {
    private static String defaultGameObj = "MonoObject";

    public static void setDefaultCallbackGameObj(String gameObj) {
        defaultGameObj = gameObj;
    }

    public static void call(String callback, String par){
        //参数一:场景中的一个对象;参数二:该对象中脚本中的中的方法名(就是那个对象所对应的脚本中的方法)
        //参数三:给这个方法传的参数值
        UnityPlayer.UnitySendMessage(defaultGameObj, callback,par);
    }

    public static void call(String callback, String par,String gameObj){
        //参数一:场景中的一个对象;参数二:该对象中脚本中的中的方法名(就是那个对象所对应的脚本中的方法)
        //参数三:给这个方法传的参数值
        UnityPlayer.UnitySendMessage(gameObj, callback,par);
    }


}
