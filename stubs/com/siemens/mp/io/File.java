/*
 * Stand-in for the phone maker's com.siemens.mp.io.File, which no registry serves: files by
 * descriptor, kept in the working directory, or in the folder that the system property
 * siemens.file.dir names.
 */
package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class File
{
    private final Vector files = new Vector();

    /**
     * Opens the file for reading and writing at its start, creating it when it is missing; a
     * negative descriptor when it cannot be opened.
     */
    public int open(String name)
    {
        try
        {
            files.addElement(new RandomAccessFile(new java.io.File(System.getProperty("siemens.file.dir", "."), name), "rw"));
            return files.size() - 1;
        }
        catch (IOException e)
        {
            return -1;
        }
    }

    public int read(int fd, byte[] buffer, int offset, int length) throws IOException
    {
        return file(fd).read(buffer, offset, length);
    }

    public int write(int fd, byte[] buffer, int offset, int length) throws IOException
    {
        file(fd).write(buffer, offset, length);
        return length;
    }

    public void close(int fd) throws IOException
    {
        file(fd).close();
        files.setElementAt(null, fd);
    }

    private RandomAccessFile file(int fd) throws IOException
    {
        if (fd < 0 || fd >= files.size() || files.elementAt(fd) == null) throw new IOException("bad descriptor " + fd);
        return (RandomAccessFile) files.elementAt(fd);
    }
}
