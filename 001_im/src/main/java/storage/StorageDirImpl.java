/*
 * Pairs a directory name with an integer code behind CodeNamed; StorageUtils.getTypedDir uses the
 * code to choose a base directory and the name as the folder.
 */
package storage;

import app.model2.CodeNamed;

public class StorageDirImpl implements CodeNamed {
    
    private String dirName;
    private int code;
    
    public StorageDirImpl(String dirName, int code) {
        this.dirName = dirName;
        this.code = code;
    }
    
    @Override
    public int getCode() {
        return code;
    }
    
    @Override
    public String name() {
        return dirName;
    }
}
