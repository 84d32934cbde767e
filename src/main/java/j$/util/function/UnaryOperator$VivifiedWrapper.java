/*
 * Adapts a java.util.function.UnaryOperator to the j$ UnaryOperator interface by holding it and
 * forwarding each call to it. Instances come only from the static convert, since the constructor
 * is private; andThen and compose pass their argument through x.a and wrap the platform result
 * back as a j$ Function.
 */
package j$.util.function;

public final class UnaryOperator$VivifiedWrapper implements UnaryOperator {
    public final java.util.function.UnaryOperator a;

    private UnaryOperator$VivifiedWrapper(java.util.function.UnaryOperator unaryOperator) {
        this.a = unaryOperator;
    }

    // Unwraps an operator that already wraps a j$ operator instead of wrapping it twice.
    public static UnaryOperator convert(java.util.function.UnaryOperator unaryOperator) {
        // A null operator maps to null rather than to a wrapper around null.
        if (unaryOperator == null) {
            return null;
        }
        if (unaryOperator instanceof w0) {
            return ((w0) unaryOperator).a;
        }
        return new UnaryOperator$VivifiedWrapper(unaryOperator);
    }

    public final Function andThen(Function function) {
        return Function$VivifiedWrapper.convert(this.a.andThen(x.a(function)));
    }

    public final Object apply(Object obj) {
        return this.a.apply(obj);
    }

    public final Function compose(Function function) {
        return Function$VivifiedWrapper.convert(this.a.compose(x.a(function)));
    }

    public final boolean equals(Object obj) {
        java.util.function.UnaryOperator unaryOperator = this.a;
        // Unwrapping the other side lets two wrappers around the same operator compare equal
        // through the wrapped operator's own equals.
        if (obj instanceof UnaryOperator$VivifiedWrapper) {
            obj = ((UnaryOperator$VivifiedWrapper) obj).a;
        }
        return unaryOperator.equals(obj);
    }

    public final int hashCode() {
        // Delegates like equals, so equal wrappers share a hash code.
        return this.a.hashCode();
    }
}
