/*
 * Keeps a single shared holder, returned by getInstance, of an undo stack of RevokeInfo entries
 * and a list of ids. uniqueIdFor returns an object's hash code unless that value is already in the
 * id list, in which case it draws a random non-negative id. clearStack and isStackEmpty reset and
 * query the stack.
 */
package com.nv.sdk.revoke;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class RevokeHelper {
    private static RevokeHelper instance;
    private List<Integer> usedIds = new ArrayList<>() ;
    private Stack<RevokeInfo> undoStack = new Stack<>();

    private RevokeHelper() {
    }

    /**
     * Double-checked locking creates the instance lazily on the first call.
     */
    public static RevokeHelper getInstance() {
        if (instance == null) {
            synchronized (RevokeHelper.class) {
                if (instance == null) {
                    instance = new RevokeHelper();
                }
            }
        }
        return instance;
    }

    private int generateUniqueId() {
        Random r = new Random();
        // nextInt(Integer.MAX_VALUE) yields a value from 0 to Integer.MAX_VALUE - 1.
        int id = r.nextInt(Integer.MAX_VALUE);
        if (usedIds.contains(id)) {
            generateUniqueId();
        }
        return id;
    }

    public int uniqueIdFor(Object o){
        int id = o.hashCode();
        return usedIds.contains(id) ? generateUniqueId() : id;
    }

    public void addRevokeInfo(RevokeInfo revokeInfo){
    }

    /**
     * 清楚撤回栈
     */
    public void clearStack() {
        undoStack.clear();
    }

    /**
     * 栈是否为空
     * @return true or false
     */
    public boolean isStackEmpty(){
        return undoStack.isEmpty();
    }
}
