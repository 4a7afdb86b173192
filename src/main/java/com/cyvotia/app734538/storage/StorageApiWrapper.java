package com.cyvotia.app734538.storage;

public class StorageApiWrapper {
	/**
	 * Set once by the static block; it stays false when Context has no
	 * getExternalFilesDir(String).
	 */
	private static boolean isGetExternalFilesDirMethodAvailable = false;
	
    static {
        try {
            //On platforms without getExternalFilesDir() the lookup throws NoSuchMethodException.
            Class contextClass = Class.forName("android.content.Context");
            
            contextClass.getDeclaredMethod("getExternalFilesDir", new Class[] {String.class});
            isGetExternalFilesDirMethodAvailable = true;
        } catch (ClassNotFoundException e) {
            // A missing Context class is rethrown unchecked and fails class initialization.
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            // A missing method is expected on older platforms and leaves the flag false.
            ;
        }
    }

    //Calling this forces the class to be loaded, which runs the static block above.
    public static void prepare() {
        ;
    }

    /**
     * Returns true if the platform has the "getExternalFilesDir()" available, otherwise
     * it returns false.
     */
    public static boolean GetIsGetExternalFilesDirMethodAvailable() {
        return isGetExternalFilesDirMethodAvailable;
    }
}
