package top.zibin.luban;

/** Stand-in for Luban's filter: true when the image at the path should be compressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
