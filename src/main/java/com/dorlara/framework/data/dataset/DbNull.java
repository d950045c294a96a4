/*
 * Singleton marker for a database null, distinct from Java null. getValue returns the single
 * instance, isDbNull recognises it, and toString prints it as an empty string.
 */
package com.dorlara.framework.data.dataset;

/*******************************************************************************
 '名    称：DbNull类
 '功能描述：
 '    说    明：单实例类，表示数据库空值
 *******************************************************************************/
public final class DbNull
{
    private static final DbNull VALUE = new DbNull();
    
    private DbNull()
    {
    
    }
    
    public static final Object getValue()
    {
        return VALUE;
    }
    
    @Override
    public String toString() {
        return "";
    }
    
    public static boolean isDbNull(Object obj)
    {
        // Java null is not DbNull, and since equals is not overridden, only the singleton instance
        // itself matches.
        return obj == null ? false : VALUE.equals(obj);
    }
}
