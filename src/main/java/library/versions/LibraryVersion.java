/*
 * Immutable value pairing a library name with its version string. Both fields are required, so
 * construction fails with a NullPointerException naming the missing one, and equality, hashing and
 * the text form all use both fields.
 */
package library.versions;

public final class LibraryVersion
{
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version)
    {
        if(libraryName == null)
        {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if(version == null)
        {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag1 = true;
        boolean flag;
        if(obj == this)
            flag = true;
        else
        if(obj instanceof LibraryVersion)
        {
            LibraryVersion libraryversion = (LibraryVersion)obj;
            if(!libraryName.equals(libraryversion.libraryName))
                flag1 = false;
            if(!(flag1) || !(version.equals(libraryversion.version)))
                flag = false;
            else
                flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode()
    {
        // Mixes both field hashes, so two instances that are equal by equals always get the same
        // hash, as hashed sets require.
        return (1000003 * (libraryName.hashCode() ^ 0xf4243)) ^ version.hashCode();
    }

    @Override
    public final String toString()
    {
        return new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version=").append(version).append("}").toString();
    }
}
