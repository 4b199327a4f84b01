// Stand-in for the editing engine's file convertor (not the real SDK): converts nothing; Open and Start report failure.
package com.meicam.nvconvertorlib;

public class NvFileConvertProcess {
    private final NvFileConvertProcessNotify processNotify;
    private NvFileConvertProgressNotify progressNotify;

    public NvFileConvertProcess(NvFileConvertProcessNotify notify) {
        processNotify = notify;
    }

    public void SetProgressNotify(NvFileConvertProgressNotify notify) {
        progressNotify = notify;
    }

    /** Always -1: nothing can be converted. */
    public int Open(String srcFilePath, String dstFilePath, NvFileConvertConfig config) {
        return -1;
    }

    /** Always -1: nothing was converted. */
    public int Start() {
        return -1;
    }

    public void Close() {
    }

    public void cancle() {
    }

    public interface NvFileConvertProcessNotify {
        void convertComplete(String outPath);
    }

    public interface NvFileConvertProgressNotify {
        void convertProgress(int progress);
    }
}
