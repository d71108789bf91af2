/*
 * Reads typed values out of an Android Intent's extras, choosing how to read each one from the
 * runtime type of the caller's default value. build stores the Intent and must run before
 * bindExtra; until then, or while the Intent has no extras, bindExtra returns the default for an
 * optional key and null for a required one. Otherwise bindExtra hands off to one private reader
 * per type. Each reader accepts the exact boxed type or, for most types, a String it can parse,
 * and otherwise falls back to the default when optional or to a fixed value such as -1, false, 'A'
 * or null when required.
 */
package com.talvetor.echat.video.base;

import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

public class ExtraBinderProxy implements IExtraBinder {

	/**
	 * Set by build and read by every reader; it stays null until build is called.
	 */
	private Intent delegate;
	
	public void build(Intent delegate) {
		this.delegate = delegate;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T bindExtra(String key, Boolean isOptional, T defaultVal) {
		T extraVal = null;
		if (delegate == null || delegate.getExtras() == null) {
			extraVal = isOptional ? defaultVal : null;
		} else {
			if (defaultVal == null) {
				extraVal = bindNullExtra(key, isOptional, defaultVal);
			} else if (defaultVal instanceof String) {
				extraVal =  (T)bindStringExtra(key, isOptional, (String)defaultVal);
			} else if (defaultVal instanceof Boolean) {
				extraVal =  (T)bindBooleanExtra(key, isOptional, (Boolean)defaultVal);
			} else if (defaultVal instanceof Short) {
				extraVal =  (T)bindShortExtra(key, isOptional, (Short)defaultVal);
			} else if (defaultVal instanceof Integer) {
				extraVal =  (T)bindIntegerExtra(key, isOptional, (Integer)defaultVal);
			} else if (defaultVal instanceof Long) {
				extraVal =  (T)bindLongExtra(key, isOptional, (Long)defaultVal);
			} else if (defaultVal instanceof Float) {
				extraVal =  (T)bindFloatExtra(key, isOptional, (Float)defaultVal);
			} else if (defaultVal instanceof Double) {
				extraVal =  (T)bindDoubleExtra(key, isOptional, (Double)defaultVal);
			} else if (defaultVal instanceof Character) {
				extraVal =  (T)bindCharExtra(key, isOptional, (Character)defaultVal);
			} else if (defaultVal instanceof Byte) {
				extraVal =  (T)bindByteExtra(key, isOptional, (Byte)defaultVal);
			} else if (defaultVal instanceof Serializable) {
				extraVal =  (T)bindSerializableExtra(key, isOptional, (Serializable)defaultVal);
			} else if (defaultVal instanceof Parcelable) {
				extraVal =  (T)bindParcelableExtra(key, isOptional, (Parcelable)defaultVal);
			} else {
				extraVal =  null;
			}
		}
		return extraVal;
	}
	
    /**
     * With no typed default to guide it, returns whatever object is stored under key, unchecked,
     * so the caller's assignment decides whether the type fits.
     */
    private <T> T bindNullExtra(String key, Boolean isOptional, T extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal == null) {
    		extraVal = isOptional ? extraVal : null;
    	} else {
    		extraVal = (T)defaultVal;
    	}
    	return extraVal;
    }
    
    /**
     * The cast throws ClassCastException for a value that is not a String, and the catch turns it
     * into toString() instead; for example, an Integer 7 stored under key comes back as "7".
     */
    private String bindStringExtra(String key, Boolean isOptional, String extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal == null) {
    		extraVal = isOptional ? extraVal : null;
    	} else {
    		try {
    			extraVal = (String)defaultVal;
    		} catch (Exception e) {
    			extraVal = defaultVal.toString();
    		}
    	}
    	return extraVal;
    }
    
    /**
     * Accepts a Boolean, or a String spelled true or false in any letter case, so "TRUE" gives
     * true while "yes" falls back to the default when optional or to false when required.
     */
    private Boolean bindBooleanExtra(String key, Boolean isOptional, boolean extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Boolean) {
    		return (Boolean)defaultVal;
    	} else if (defaultVal instanceof String) {
    		if ("true".equalsIgnoreCase((String)defaultVal)) {
    			return true;
    		} else if ("false".equalsIgnoreCase((String)defaultVal)) {
    			return false;
    		} 
    		return isOptional ? extraVal : false;
    	} else {
    		return isOptional ? extraVal : false;
    	}
    }
    
    /**
     * Exact type first, then a parsed String, then the fallback: "12" gives 12, while "70000" is
     * out of short range, so parseShort throws and the result is the default or -1.
     */
    private Short bindShortExtra(String key, Boolean isOptional, Short extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Short) {
    		return (Short)defaultVal;
    	} else if (defaultVal instanceof String) {
    		try {
    			return Short.parseShort((String)defaultVal);
    		} catch (NumberFormatException e) {
    		}
    		return isOptional ? extraVal : -1;
    	} else {
    		return isOptional ? extraVal : -1;
    	}
    }
    
    /**
     * The match is on the exact class, so an extra stored as Long 5 with an Integer default is
     * neither Integer nor String and yields the default or -1.
     */
    private Integer bindIntegerExtra(String key, Boolean isOptional, int extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Integer) {
    		return (Integer)defaultVal;
    	} else if (defaultVal instanceof String) {
    		try {
    			return Integer.parseInt((String)defaultVal);
    		} catch (NumberFormatException e) {
    		}
    		return isOptional ? extraVal : -1;
    	} else {
    		return isOptional ? extraVal : -1;
    	}
    }
    
    private Long bindLongExtra(String key, Boolean isOptional, long extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Long) {
    		return (Long)defaultVal;
    	} else if (defaultVal instanceof String) {
    		try {
    			return Long.parseLong((String)defaultVal);
    		} catch (NumberFormatException e) {
    		}
    		return isOptional ? extraVal : -1;
    	} else {
    		return isOptional ? extraVal : (long)-1;
    	}
    }
    
    /**
     * "1.5" parses to 1.5f; text that parseFloat rejects yields the default when optional,
     * otherwise -1.0f.
     */
    private Float bindFloatExtra(String key, Boolean isOptional, float extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Float) {
    		return (Float)defaultVal;
    	} else if (defaultVal instanceof String) {
    		try {
    			return Float.parseFloat((String)defaultVal);
    		} catch (NumberFormatException e) {
    		}
    		return isOptional ? extraVal : -1;
    	} else {
    		return isOptional ? extraVal : (float)-1;
    	}
    }
    
    /**
     * Takes a boxed Double default, so the caller's null check in bindExtra has already ruled out
     * a null default reaching here.
     */
    private Double bindDoubleExtra(String key, Boolean isOptional, Double extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Double) {
    		return (Double)defaultVal;
    	} else if (defaultVal instanceof String) {
    		try {
    			return Double.parseDouble((String)defaultVal);
    		} catch (NumberFormatException e) {
    		}
    		return isOptional ? extraVal : -1;
    	} else {
    		return isOptional ? extraVal : (double)-1;
    	}
    }
    
    /**
     * Byte range is -128 to 127, so "200" fails to parse and gives the default or -1.
     */
    private Byte bindByteExtra(String key, Boolean isOptional, byte extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Byte) {
    		return (Byte)defaultVal;
    	} else if (defaultVal instanceof String) {
    		try {
    			return Byte.parseByte((String)defaultVal);
    		} catch (NumberFormatException e) {
    		}
    		return isOptional ? extraVal : -1;
    	} else {
    		return isOptional ? extraVal : -1;
    	}
    }
    
    /**
     * A String yields its first character, so "xyz" gives 'x'; an empty String or any other type
     * falls through to the default or 'A'.
     */
    private Character bindCharExtra(String key, Boolean isOptional, Character extraVal) {
    	Object defaultVal = delegate.getExtras().get(key);
    	if (defaultVal instanceof Character) {
    		return (Character)defaultVal;
    	} else if (defaultVal instanceof String) {
    		String defaultString = (String)defaultVal;
    		if (defaultString.length() > 0) {
    			return defaultString.toCharArray()[0];
    		}
    	}
    	return isOptional ? (Character)extraVal : 'A';
    }
    
    /**
     * Reads through getSerializableExtra rather than the extras bundle; a missing key gives the
     * default only when optional.
     */
    private <S extends Serializable> S bindSerializableExtra(String key, Boolean isOptional, S extraVal) {
    	Object defaultVal = delegate.getSerializableExtra(key);
    	if (defaultVal == null) {
    		extraVal = isOptional ? extraVal : null;
    	} else {
    		try {
    			extraVal = (S)defaultVal;
    		} catch (Exception e) {
    			extraVal = isOptional ? extraVal : null;
    		}
    	}
    	return extraVal;
    }
    
    /**
     * Same shape as the Serializable reader, read through getParcelableExtra; a missing key gives
     * the default only when optional.
     */
    private <P extends Parcelable> P bindParcelableExtra(String key, Boolean isOptional, P extraVal) {
    	Object defaultVal = delegate.getParcelableExtra(key);
    	if (defaultVal == null) {
    		extraVal = isOptional ? extraVal : null;
    	} else {
    		try {
    			extraVal = (P)defaultVal;
    		} catch (Exception e) {
    			extraVal = isOptional ? extraVal : null;
    		}
    	}
    	return extraVal;
    }

}
