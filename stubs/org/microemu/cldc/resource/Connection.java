/*
 * Stand-in for the phone's resource: protocol, which MicroEmulator lacks: Connector opens
 * "resource:NAME" through this class and serves NAME from the class path, backslashes being folder
 * separators and the name ending at its first NUL character.
 */
package org.microemu.cldc.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.InputConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, InputConnection
{
    private String path;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException
    {
        path = name.substring(name.indexOf(':') + 1);
        if (path.indexOf('\0') >= 0) path = path.substring(0, path.indexOf('\0'));
        path = "/" + path.replace('\\', '/');
        return this;
    }

    public InputStream openInputStream() throws IOException
    {
        InputStream in = Connection.class.getResourceAsStream(path);
        if (in == null) throw new IOException("no resource " + path);
        return in;
    }

    public DataInputStream openDataInputStream() throws IOException
    {
        return new DataInputStream(openInputStream());
    }

    public void close()
    {
    }
}
