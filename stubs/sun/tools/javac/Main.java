// Stand-in for the old JDK compiler entry point, which JDK 17 no longer has: it hands each
// compile on to the JDK's own compiler (javax.tools.ToolProvider.getSystemJavaCompiler()),
// with the given stream for its messages.
package sun.tools.javac;

import java.io.OutputStream;

import javax.tools.ToolProvider;

public class Main {

    private OutputStream out;

    public Main(OutputStream out, String program) {
        this.out = out;
    }

    public boolean compile(String[] args) {
        return ToolProvider.getSystemJavaCompiler().run(null, out, out, args) == 0;
    }
}
