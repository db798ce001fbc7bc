/*
 * Builds a space-separated text of name/version pairs: a fixed part formatted once at
 * construction, followed by whatever entries the shared Wrapper's HashSet holds at the moment
 * describe is called.
 */
package library.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList
{
    public final String description;
    public final Wrapper store;

    public LibraryVersionList(Set set, Wrapper wrapper)
    {
        description = formatLibraries(set);
        store = wrapper;
    }

    /**
     * Returns the fixed text alone when the shared set is empty. Otherwise it copies the set while
     * holding the set's own monitor, so writers that lock the same set cannot change it
     * mid-iteration, then appends the copy's entries after one space.
     */
    public final String describe()
    {
        Wrapper wrapper = store;
        Set set;
        synchronized((HashSet) wrapper.delegate)
        {
            set = Collections.unmodifiableSet((HashSet) wrapper.delegate);
        }
        boolean empty = set.isEmpty();
        String text = description;
        if(empty)
        {
            return text;
        }
        StringBuilder stringbuilder = new StringBuilder().append(text).append(' ');
        Set current;
        synchronized((HashSet) wrapper.delegate)
        {
            current = new HashSet((HashSet) wrapper.delegate);
        }
        return stringbuilder.append(formatLibraries(current)).toString();
    }

    /**
     * Entries come out in the set's iteration order, with one space between them and none at the
     * end; an empty set yields an empty string.
     */
    public static String formatLibraries(Set set)
    {
        StringBuilder stringbuilder = new StringBuilder();
        Iterator iterator = set.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            LibraryVersion libraryversion = (LibraryVersion)iterator.next();
            stringbuilder.append(libraryversion.libraryName);
            stringbuilder.append('/');
            stringbuilder.append(libraryversion.version);
            if(iterator.hasNext())
            {
                stringbuilder.append(' ');
            }
        } while(true);
        return stringbuilder.toString();
    }
}
