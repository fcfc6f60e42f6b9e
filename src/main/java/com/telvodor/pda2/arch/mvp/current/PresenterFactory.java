/*
 * Builds a presenter by reflection from its class name, passing the view to a one-argument
 * constructor whose parameter is the view's interface from the com.telvodor.pda2.library.view
 * package. Any failure yields null, so callers must handle a null presenter.
 */
package com.telvodor.pda2.arch.mvp.current;

import app.log.FileLogger;

import java.lang.reflect.Constructor;

public class PresenterFactory {

    public static <T> T createPresenter(IView view, String presenterFullClassName) {

        try {
            Class<?> presenterClass = Class.forName(presenterFullClassName);

            /**
             * 为IView接口框架提供一些基本的扩展的接口支持
             */
            Class<?>[] interfaces = view.getClass().getInterfaces();
            // Only directly declared interfaces count; if the view's class declares none, those of
            // its direct superclass are used instead.
            if(interfaces.length == 0) {
                interfaces = view.getClass().getSuperclass().getInterfaces();
            }

            Class<?> interfaceClass = null;
            for(Class<?> cls : interfaces) {
                // The first matching interface is used; if none matches, the method returns null
                // without logging.
                if (cls.getName().startsWith("com.telvodor.pda2.library.view")) {
                    interfaceClass = cls;
                    break;
                }
            }

            if (interfaceClass == null) {
                return null;
            }

            // Needs a public constructor whose parameter type is exactly that interface.
            Constructor constructor = presenterClass.getConstructor(interfaceClass);
            return (T) constructor.newInstance(view);
        } catch (Exception ex) {
            FileLogger.logInfo("create presenter:"+presenterFullClassName+" failed");
            FileLogger.logInfo(ex.toString());
            return null;
        }
    }
}
