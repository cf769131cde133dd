// Stand-in for a library's statement node, handed to a visitor by a binder.
package statement;

public interface Statement {
    interface StatementBinder {
        void dispatch(Visitor visitor, Statement statement, boolean flag);
    }

    interface Visitor {
        void visit(Statement statement);

        void end();
    }
}
