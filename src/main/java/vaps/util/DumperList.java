package vaps.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.Random;

/**
 * A utility class it's behaves like ArrayList but it dump most of its element to disk.<br>
 * this enable the creation of big list in needed<br><br>
 * 
 * <i>Note:</i><br>
 * element of DumperList is <b>very not immutable</b> by Reference i.e.
 * <pre>
 *    DumperList list=new DumperList();
 *    list.add(obj);
 *    if(list.indexOf(obj)==list.indexOf(list.get(0))){
 *        System.out.println("Something's wrong here");
 *    }
 * </pre>
 * the code above is not guaranted to return true
 * @param <E> element type
 */
public class DumperList<E> extends AbstractList<E> {

    private int size;
    private Buffer<E> buffer;
    private int bufferSize;
    /**
     * Default capacity of the in-memory buffer when none is given.
     */
    private static final int BUFFERSIZE=500;
    /**
     * Count of elements already written to the file. While unpacked, the buffer holds the elements
     * from this index onward.
     */
    private int saved;
    /**
     * Once packed, the list index of the buffer's first element.
     */
    private int loaded;
    private File file;
    private ObjectInputStream ois;
    private ObjectOutputStream oos;
    private boolean packed;

    /**
     * Constructs a empty DumperList with default buffer size
     */
    public DumperList(){
        this(BUFFERSIZE,null);
    }

    /**
     * constructs a empty list with specified buffer size
     * @param bufferSize    capasity of buffer when buffer is full, half of it will be dumped to disk 
     */
    public DumperList(int bufferSize) {
        this(bufferSize, null);
    }

    /**
     * constructs a empty list with specified buffer size and destination file
     * @param bufferSize    capasity of buffer when buffer is full, half of it will be dumped to disk
     */
    public DumperList(int bufferSize,File file) {
        if (file==null){
            // The default file is named from hashCode under tmp. If that file exists, up to 5
            // random names are tried before giving up.
            file=new File("tmp/sl"+hashCode()+".tmp");
            if(file.exists()){
                int maxTry=5;
                Random random=new Random();
                while(file.exists()&&maxTry>0){
                    file=new File("tmp/sl"+random.nextInt()+".tmp");
                    maxTry--;
                }
                if(maxTry<=0)
                    throw new RuntimeException("We hardly believe that we cannot get any empty file");
            }
        }
        try {
            this.file=file;
            // Opening the stream here creates or truncates the file at construction. IO failures
            // surface as unchecked exceptions.
            oos=new ObjectOutputStream(new FileOutputStream(file));
        } catch (IOException e) { throw new RuntimeException(e);}
        buffer=new Buffer<E>(bufferSize);
        this.bufferSize=bufferSize;
        size=0;
        packed=false;
    }

    /**
     * Appends the specified element to the end of this list
     * @param element   element to be appended to this list
     * @return <tt>true</tt> it always true because list will never rejected any collection
     */
        @Override public boolean add(E element) {
        if (packed) throw new IllegalStateException("list already packed");
        if (buffer.isFull()) {
            // A full buffer writes its oldest half to the file, oldest first, so the file keeps
            // list order. With 500, 250 are written and 250 stay.
            int saveCount=bufferSize/2;
            try {
                for (int i=0;i<saveCount;i++) {
                    oos.writeObject(buffer.get(0));
                    buffer.removeFirst();
                    saved++;
                }
                oos.flush();
                // reset clears the stream's record of written objects, so they can be collected
                // and later writes are written whole instead of as back references.
                oos.reset();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
        buffer.addLast(element);
        size++;
        return true;
    }

        @Override public void add(int index, E element) {
            if (packed) throw new IllegalStateException("list already packed");
            if (index<saved||index>size)
                throw new IndexOutOfBoundsException("add written index:"+index);
            if (buffer.isFull()) {
                if (index==saved){
                    throw new IndexOutOfBoundsException("Buffer is full, cannot add to first element of buffer:"+index);
                }else {
                    // Only one element, the oldest, is written out to free the single slot needed
                    // for the insert.
                    try {
                        oos.writeObject(buffer.get(0));
                    } catch (IOException e) { throw new RuntimeException(e);}
                    buffer.removeFirst();
                    saved++;
                }
            }
            // List index is converted to a position relative to the buffer's first element.
            buffer.add(index-saved, element);
            size++;
        }
        @Override public E set(int index, E element) {
            if (packed) throw new IllegalStateException("list already packed");
            if (index<saved||index>=size)
                    throw new IndexOutOfBoundsException("set written index:"+index);
            return buffer.set(index-saved, element);
        }

        /**
         * return element on the specified index
         * @param index - index of the element
         * @return      element on the specified index
         */
        @Override public E get(int index){
            if (packed)
                return getPacked(index);
            else
                return getNotPacked(index);
        }

        /**
         * return element on the specified index <br>
         * <i>use only of the list is not Packed</i>
         * @param index
         * @return
         */
        public E getNotPacked(int index){
        if (index<saved||index>=size) {
            System.out.println("saved:"+saved);
            System.out.println("size:"+size);
            throw new IllegalStateException("Not packed, yet trying to get written index: "+index);
        }
        return buffer.get(index-saved);
        }

        /**
         * return element on the specified index <br>
         * <i>use only of the list is packed</i>
         * @param index
         * @return
         */
        public E getPacked(int index){
        if (index>=size) throw new IndexOutOfBoundsException("Trying to get index: "+index);
        // A packed read outside the loaded window reloads the window from the file. It starts half
        // a buffer before index, clamped at 0: with 500 and index 1200, loaded becomes 950.
        if (index<loaded||index>=loaded+bufferSize) {
            try {
                loaded=index-bufferSize/2>=0?index-bufferSize/2:0;
                // An object stream cannot seek, so the file is reopened and the first loaded
                // objects are read and discarded.
                ois=new ObjectInputStream(new FileInputStream(file));
                for (int i=0;i<loaded;i++)
                    ois.readObject();
                // The new window replaces the old one, from the buffer's first slot.
                buffer.size=0;
                // Reads at most bufferSize objects and never past the saved count.
                for (int i=0;i<bufferSize && i<saved-loaded ;i++)
                    buffer.addLast((E)ois.readObject());
                ois.close();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            } catch (ClassNotFoundException ex) {
                throw new RuntimeException(ex);
            }
        }
        return buffer.get(index-loaded);
        }

        @Override public int size(){
            return size;
        }

        @Override public E remove(int index){
            if (packed) throw new IllegalStateException("list already packed");
            if (index<saved||index>=size)
                throw new IllegalStateException("Trying to remove written index: " +index);
            E oldValue=buffer.remove(index-saved);
            size--;
            return oldValue;
        }

    /**
     * Writes all buffered elements to disk and switches the list to read-only mode
     */
    public void pack(){
        // Packing writes every buffered element to the file and closes the writer. It then loads
        // the first window and leaves the list read-only for add and set.
        if (packed) throw new IllegalStateException("Already packed");
        try {
            while (buffer.size>0){
                oos.writeObject(buffer.get(0));
                buffer.removeFirst();
                saved++;
            }
            // The writer is closed before reading so everything written is in the file.
            oos.close();
            packed=true;
            loaded=0;
            ois=new ObjectInputStream(new FileInputStream(file));
            for (int i=0;i<bufferSize && i<saved-loaded ;i++)
                buffer.addLast((E)ois.readObject());
            ois.close();           
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } catch (ClassNotFoundException ex) {
            throw new RuntimeException(ex);
        }
    }

        /**
         * Closes both streams and deletes the backing file when the list is collected.
         */
        @Override public void finalize() throws Throwable {
            try{
                oos.close();
                ois.close();
            }finally{
            oos=null;
            ois=null;
            buffer=null;
            file.delete();
            super.finalize();
            }
        }

        /**
         * Circular array: start is the physical slot of logical element 0, and size counts the
         * occupied slots.
         */
        private class Buffer<E>{
            private int start;
            private int size;
            private int max;
            private Object[] elements;
            private Buffer(int bufferSize){
                elements=new Object[bufferSize];
                start=0;
                size=0;
                // This also resets the outer list's saved count to 0.
                saved=0;
                max=bufferSize;
            }

            private boolean isFull(){
                return size>=max;
            }
           
            private void removeFirst(){
                elements[start]=null;
                start=next(start);
                size--;
            }
            private E remove(int index){
                E oldValue=(E)elements[indexOf(index)];
                
                // Shifts the later elements one slot left over the removed one, then clears the
                // last slot.
                for (;index<size-1;index++) {
                    elements[indexOf(index)]=elements[indexOf(index+1)];
                }
                elements[indexOf(size-1)]=null;
                size--;
                return oldValue;
            }

            private void add(int index,E element){
                // Shifts from the end backward so that no element is overwritten before it has
                // moved, which frees the slot at index.
                for (int i=size-1;i>=index;i--){
                    elements[indexOf(i+1)]=elements[indexOf(i)];
                }
                elements[indexOf(index)]=element;
                size++;
            }

            private void addLast(E element){
                elements[nextEmpty()]=element;
                size++;
            }
            private E get(int index){
                return (E)elements[indexOf(index)];
            }
            private E set(int index, E element){
                E oldValue=(E)elements[indexOf(index)];
                elements[indexOf(index)]=element;
                return oldValue;
            }
            private int wrap(int i) {
               return i%max;
            }
            private int next(int i) {
               return (i<max-1)?i+1:0;
            }
            private int prev(int i){
                return (i>0)?i-1:max-1;
            }
            private int nextEmpty(){
                // Physical slot just after the last element, wrapping with modulo max.
                return size<=0?start:wrap(start+size);
            }
            private int indexOf(int i) {
                // Maps a logical index to a physical slot, wrapping once: with max 4 and start 3,
                // logical 2 is slot 1.
                return start+i<max?start+i:start+i-max;
            }
        } // end nested class Buffer

    } // end class DumperList
