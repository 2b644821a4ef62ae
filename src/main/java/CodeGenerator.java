/**
 * The code of a meeting, made from its id and time, that its owner tells apart meetings by.
 */
public final class CodeGenerator {
    private CodeGenerator() {
    }

    /**
     * @return a number of four digits at most.
     */
    public static int generate(int id, long time) {
        long minutes = time / 60000;
        return (int) (((minutes ^ (id * 2654435761L)) & 0x7FFFFFFF) % 10000);
    }
}
