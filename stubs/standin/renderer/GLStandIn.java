// Renderer stand-in (no GL under Robolectric): GL20 and GL10 that draw nothing. They hand out
// object ids and locations, and report shaders compiled and programs linked, so that textures,
// meshes, shaders and stages of the game code work unchanged.
package standin.renderer;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn implements InvocationHandler {

    private final AtomicInteger ids = new AtomicInteger();

    public static Object create() {
        return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
                new Class<?>[] { GL20.class, GL10.class }, new GLStandIn());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "glGetString":
                return "OpenGL ES 2.0 stand-in";
            case "glGetShaderInfoLog":
            case "glGetProgramInfoLog":
                return "";
            case "glGetShaderiv":
            case "glGetProgramiv":
                // Compile and link status, and no active uniforms or attributes to list.
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            case "glCheckFramebufferStatus":
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            case "glGenTextures":
            case "glGenBuffers":
            case "glGenFramebuffers":
            case "glGenRenderbuffers":
                IntBuffer out = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++)
                    out.put(out.position() + i, ids.incrementAndGet());
                return null;
            default:
                if (name.startsWith("glGen") || name.startsWith("glCreate") || name.endsWith("Location"))
                    return ids.incrementAndGet();
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class)
            return false;
        if (type == int.class)
            return 0;
        if (type == float.class)
            return 0f;
        if (type == long.class)
            return 0L;
        if (method.getDeclaringClass() == Object.class)
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GLStandIn";
        return null;
    }
}
