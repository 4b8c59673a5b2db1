-- Built with: sqlite3 src/main/assets/databases/LawyersHandbookCoreDBv1.db < src/main/sql/LawyersHandbookCoreDBv1.sql (from an absent .db file)
-- The app's own data: empty tables, filled by the user. Ids, links and flags are INTEGER so the
-- values the code binds as text ("3", "0") are stored and compared as numbers.

CREATE TABLE lh_client (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    client_name TEXT,
    client_address TEXT,
    client_city TEXT,
    client_contactno TEXT,
    client_email TEXT,
    remarks TEXT
);

CREATE TABLE lh_case (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    client_id INTEGER,
    case_name TEXT,
    case_number TEXT,
    case_date TEXT,
    case_type TEXT,
    case_charges TEXT,
    case_petitioner TEXT,
    case_responder TEXT,
    opponent_name TEXT,
    opponent_lawyer TEXT,
    opponent_contact TEXT,
    judge_name TEXT,
    court_name TEXT,
    court_city TEXT,
    case_description TEXT,
    case_fees REAL,
    is_closed INTEGER,
    addedon TEXT,
    remarks TEXT
);

CREATE TABLE lh_schedule (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    schedule_type TEXT,
    client_id INTEGER,
    case_id INTEGER,
    schedule_title TEXT,
    schedule_datetime TEXT,
    schedule_detail TEXT,
    addedon TEXT,
    remarks TEXT
);

CREATE TABLE lh_evidence (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    case_id INTEGER,
    evidence_type TEXT,
    evidence_name TEXT,
    evidence_description TEXT,
    evidence_uri TEXT,
    evidence_mime TEXT,
    evidence_date TEXT,
    addedon TEXT,
    remarks TEXT
);

CREATE TABLE lh_notes (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    note_type TEXT,
    client_id INTEGER,
    case_id INTEGER,
    note_name TEXT,
    note_description TEXT,
    note_datetime TEXT,
    addedon TEXT,
    remarks TEXT
);

-- Every case column, plus the client's name, phone and city. An inner join lists only cases whose
-- client row is there, as the case lists need a client for each case.
CREATE VIEW CASE_VIEW AS
SELECT lh_case.*,
       lh_client.client_name AS client_name,
       lh_client.client_contactno AS client_contactno,
       lh_client.client_city AS client_city
  FROM lh_case
  JOIN lh_client ON lh_client.id = lh_case.client_id;

PRAGMA user_version = 1;
