/* Stand-in for Luban's CompressionPredicate: returns false for a path that must not be compressed. */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
